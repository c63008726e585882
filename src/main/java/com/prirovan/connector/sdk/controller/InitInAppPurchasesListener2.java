/*
 * Setup listener that also receives a C1ConnectorInitializeInAppPurchasesResponse, so callers can
 * inspect the result for existing purchases.
 */
package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;

/**
 * Also told when the existing purchases have been acknowledged, registered and assigned.
 */
public interface InitInAppPurchasesListener2 extends InitInAppPurchasesListener {
    void onPurchasesInitialized(C1ConnectorInitializeInAppPurchasesResponse response);
}
