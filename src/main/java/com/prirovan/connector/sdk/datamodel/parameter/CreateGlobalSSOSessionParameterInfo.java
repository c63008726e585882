/*
 * Parameter object with a user field, password, tracking id, origin, ip and jwt flag, all set by
 * the constructor and never changed here. toString delegates to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the external SSO global session call; user_id holds the JWT when jwt is set.
 */
public class CreateGlobalSSOSessionParameterInfo {

    private String user_id;
    private String password;
    private String tracking_id;
    private String origin;
    private String ip;
    private boolean jwt;

    /**
     * Six positional arguments, five of them Strings, so the compiler cannot catch swapped values
     * such as origin and ip.
     */
    public CreateGlobalSSOSessionParameterInfo(String user_id, String password, String tracking_id, String origin, String ip, boolean jwt) {
        this.user_id = user_id;
        this.password = password;
        this.tracking_id = tracking_id;
        this.origin = origin;
        this.ip = ip;
        this.jwt = jwt;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
