/*
 * Wraps one login ticket string; the class never assigns it, so within this class it is only read
 * by the getter and toString.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A new login ticket.
 */
public class C1ConnectorGetLoginTicketResponse {

    private String login_ticket;

    public String getLogin_ticket() {
        return login_ticket;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
