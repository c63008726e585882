/*
 * Pairs a purchase_id string with a Google Play Billing Purchase object; both are stored by
 * reference from the constructor and read only by toString through ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A registered purchase: its C1 purchase id and the store purchase.
 */
public class C1ConnectorPurchaseDetailResponse {

    private String purchase_id;
    private Purchase purchase;

    public C1ConnectorPurchaseDetailResponse(String purchase_id, Purchase purchase) {
        this.purchase_id = purchase_id;
        this.purchase = purchase;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
