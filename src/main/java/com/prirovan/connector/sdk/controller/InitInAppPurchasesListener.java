/*
 * Callback pair for purchase setup: connection success, or the exception on failure.
 */
package com.prirovan.connector.sdk.controller;

/**
 * Told when the store's billing service is connected or the in-app purchase setup failed.
 */
public interface InitInAppPurchasesListener {
    void onPurchaseServiceConnected();

    void onFailure(Exception exception);
}
