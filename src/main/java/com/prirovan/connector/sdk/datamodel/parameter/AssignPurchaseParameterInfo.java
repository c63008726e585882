/*
 * Parameter object filled once by its constructor with purchase, tracking, service and user values
 * plus a jwt flag. It has no setters or getters, and toString delegates to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the CIP call that assigns a store purchase to a user (by user id, or by JWT when jwt is set).
 */
public class AssignPurchaseParameterInfo {

    private String transaction_id;
    private String tracking_id;
    private String purchase_id;
    private String receipt;
    private String service_id;
    private String user_id;
    private boolean jwt;

    /**
     * Takes seven positional arguments, six of them Strings, so the compiler cannot catch swapped
     * values; pass them in field order.
     */
    public AssignPurchaseParameterInfo(String transaction_id, String tracking_id, String purchase_id, String receipt, String service_id, String user_id, boolean jwt) {
        this.transaction_id = transaction_id;
        this.tracking_id = tracking_id;
        this.purchase_id = purchase_id;
        this.receipt = receipt;
        this.service_id = service_id;
        this.user_id = user_id;
        this.jwt = jwt;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
