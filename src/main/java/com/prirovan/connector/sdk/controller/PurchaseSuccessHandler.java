/*
 * Success-only handler whose callback takes no arguments.
 */
package com.prirovan.connector.sdk.controller;

/**
 * Told that a purchase was registered, without details.
 */
public interface PurchaseSuccessHandler extends PurchaseResultHandler {
    void onPurchaseSuccess();
}
