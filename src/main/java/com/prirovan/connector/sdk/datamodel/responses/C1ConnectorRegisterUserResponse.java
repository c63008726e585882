/*
 * Reuses the nested User type of C1ConnectorSessionResponse, so a registered user carries the same
 * id and state fields as a session user.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The registered user.
 */
public class C1ConnectorRegisterUserResponse {

    private C1ConnectorSessionResponse.User user;

    public C1ConnectorSessionResponse.User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
