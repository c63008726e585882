/*
 * Checked exception holding a C1ConnectorAssignPurchasesResponse and a list of exceptions; its
 * message embeds the list's text.
 */
package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;

import java.util.List;

/**
 * Some purchases could not be assigned to the user: the response holds those that were, the
 * exceptions why the others were not.
 */
public class C1ConnectorAssignPurchasesException extends Exception {
    private final C1ConnectorAssignPurchasesResponse response;
    private final List<Exception> exceptions;

    public C1ConnectorAssignPurchasesException(C1ConnectorAssignPurchasesResponse response, List<Exception> exceptions) {
        // String concatenation renders a null list as the text null instead of failing.
        super("Assigning purchases failed: " + exceptions);
        this.response = response;
        this.exceptions = exceptions;
    }

}
