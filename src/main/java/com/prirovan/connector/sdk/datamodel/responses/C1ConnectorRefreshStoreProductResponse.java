/*
 * Has only a setter for the Google Play Billing SkuDetails and no getter, so toString through
 * ModelPrinter is its one reader.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The refreshed store product (null when the store has none under that id).
 */
public class C1ConnectorRefreshStoreProductResponse {

    private SkuDetails product;

    /**
     * Stores the reference as given, null included, and replaces any earlier product.
     */
    public void setProduct(SkuDetails product) {
        this.product = product;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
