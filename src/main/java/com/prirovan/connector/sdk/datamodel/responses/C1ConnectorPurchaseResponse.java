/*
 * Holds one purchase_id that the class itself never assigns; the getter returns it as is, or null
 * when absent.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A registered or assigned purchase.
 */
public class C1ConnectorPurchaseResponse {

    private String purchase_id;

    public String getPurchase_id() {
        return purchase_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
