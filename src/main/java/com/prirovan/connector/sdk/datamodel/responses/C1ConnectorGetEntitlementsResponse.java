/*
 * Exposes one entitlement array through a getter and leaves toString to ModelPrinter; nothing in
 * the class assigns the array.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The entitlements of a user or tracking id.
 */
public class C1ConnectorGetEntitlementsResponse {

    private Entitlement[] entitlements;

    /**
     * Returns the internal array, not a copy, or null when unset.
     */
    public Entitlement[] getEntitlements() {
        return entitlements;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
