package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the create-service-ticket call.
 */
public class CreateServiceTicketParameterInfo {

    private String login_ticket;
    private String global_session_token;
    private String tracking_id;
    private String service_id;
    private String origin;

    public CreateServiceTicketParameterInfo(String login_ticket, String global_session_token, String tracking_id, String service_id, String origin) {
        this.login_ticket = login_ticket;
        this.global_session_token = global_session_token;
        this.tracking_id = tracking_id;
        this.service_id = service_id;
        this.origin = origin;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
