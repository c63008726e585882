package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the create-service-session call.
 */
public class CreateServiceSessionParameterInfo {

    private String tracking_id;
    private String service_token;
    private String service_ticket;
    private String origin;
    private String origin_ip;

    public CreateServiceSessionParameterInfo(String tracking_id, String service_token, String service_ticket, String origin, String origin_ip) {
        this.tracking_id = tracking_id;
        this.service_token = service_token;
        this.service_ticket = service_ticket;
        this.origin = origin;
        this.origin_ip = origin_ip;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
