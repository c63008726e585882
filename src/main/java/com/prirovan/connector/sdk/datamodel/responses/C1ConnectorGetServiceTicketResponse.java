/*
 * Wraps one service ticket string that the class only reads, through its getter and through
 * toString via ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A new service ticket.
 */
public class C1ConnectorGetServiceTicketResponse {

    private String service_ticket;

    public String getService_ticket() {
        return service_ticket;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
