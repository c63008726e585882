/*
 * Setup listener with one extra, argument-free callback for a lost billing connection.
 */
package com.prirovan.connector.sdk.controller;

/**
 * Also told when the billing service disconnects (instead of onFailure).
 */
public interface InitInAppPurchasesListener3 extends InitInAppPurchasesListener {
    void onPurchaseServiceDisconnected();
}
