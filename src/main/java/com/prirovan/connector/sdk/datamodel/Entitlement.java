/*
 * Data model for an entitlement with ids and a validity range stored as boxed Longs. Only
 * entitlement_id has a getter, and toString delegates to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One entitlement of a user.
 */
public class Entitlement {

    private String entitlement_id;
    private String product_id;
    private Long valid_from;
    private Long valid_until;

    public String getEntitlement_id() {
        return entitlement_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
