/*
 * Groups the five values of one ticket redemption; they are set only through the constructor and
 * read only by toString via ModelPrinter, since there are no accessors.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the create-service-session call: the service ticket is redeemed for a service session.
 */
public class CreateServiceSessionParameterInfo {

    private String service_id;
    private String service_ticket;
    private String tracking_id;
    private String origin;
    private String ip;

    /**
     * All five parameters are Strings, so two swapped arguments still compile; keep the order
     * service_id, service_ticket, tracking_id, origin, ip.
     */
    public CreateServiceSessionParameterInfo(String service_id, String service_ticket, String tracking_id, String origin, String ip) {
        this.service_id = service_id;
        this.service_ticket = service_ticket;
        this.tracking_id = tracking_id;
        this.origin = origin;
        this.ip = ip;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
