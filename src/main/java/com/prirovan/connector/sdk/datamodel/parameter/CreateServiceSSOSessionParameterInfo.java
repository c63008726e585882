/*
 * Carries seven values fixed once by the constructor; the class has no getters or setters, so
 * after construction only toString reads them, by handing the whole object to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the external SSO service session call; user_id holds the JWT when jwt is set.
 */
public class CreateServiceSSOSessionParameterInfo {

    private String user_id;
    private String external_system;
    private String token;
    private String service_identifier;
    private String external_user_id;
    private String tracking_id;
    private boolean jwt;

    /**
     * Each argument is stored exactly as passed, with no null, empty or format check, so a missing
     * external_user_id or tracking_id simply stays null.
     */
    public CreateServiceSSOSessionParameterInfo(String user_id, String external_system, String token, String service_identifier, String external_user_id, String tracking_id, boolean jwt) {
        this.user_id = user_id;
        this.external_system = external_system;
        this.token = token;
        this.service_identifier = service_identifier;
        this.external_user_id = external_user_id;
        this.tracking_id = tracking_id;
        this.jwt = jwt;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
