package com.prirovan.connector.sdk.model.product;

/**
 * <p>
 * Represents when a sync of in-app-offers will happen.
 * A sync from C1Connect's backend to the
 * local store.
 * </p>
 */
public enum C1ConnectorProductSyncTrigger {

    /** The user will be responsible for syncing products using the
     * 'refreshInAppOffers()' method.
     */
    MANUAL,
    
    /** All products will be synced as soon as a refresh listener is set */
    START;
    
    /**
     * Matching is exact and case-sensitive. Unknown text gives null and null text throws.
     */
    public static C1ConnectorProductSyncTrigger fromString(String text) {
        switch (text) {
            case "manual":
                return MANUAL;
            case "start":
                return START;
            default:
                return null;
        }
    }
}
