/*
 * Keeps the global session id and the service session, the latter as a plain String; each is
 * returned unchanged by its getter and never assigned in the class.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * An external SSO session: the global session id and the service session.
 */
public class C1ConnectorSSOSessionResponse {

    private String session_id;
    private String service;

    public String getSession_id() {
        return session_id;
    }

    public String getService() {
        return service;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
