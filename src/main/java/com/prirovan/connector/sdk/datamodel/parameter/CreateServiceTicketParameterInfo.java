/*
 * Fixes session_id, service_id, tracking_id, origin and ip at construction; nothing in the class
 * reads them except toString, which delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the create-service-ticket call: the global session asks for a ticket to the service.
 */
public class CreateServiceTicketParameterInfo {

    private String session_id;
    private String service_id;
    private String tracking_id;
    private String origin;
    private String ip;

    /**
     * No argument is checked, so null or empty ids pass through unchanged to whatever consumes
     * this object.
     */
    public CreateServiceTicketParameterInfo(String session_id, String service_id, String tracking_id, String origin, String ip) {
        this.session_id = session_id;
        this.service_id = service_id;
        this.tracking_id = tracking_id;
        this.origin = origin;
        this.ip = ip;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
