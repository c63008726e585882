/*
 * Stores the purchase id array given to the constructor by reference, so the caller's later edits
 * show through; only toString reads it.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The ids of the purchases assigned to the user.
 */
public class C1ConnectorAssignPurchasesResponse {

    private String[] purchase_ids;

    public C1ConnectorAssignPurchasesResponse(String[] purchase_ids) {
        this.purchase_ids = purchase_ids;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
