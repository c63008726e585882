/*
 * Failure-only handler whose callback adds a retryable flag to the code and message.
 */
package com.prirovan.connector.sdk.controller;

/**
 * Told of failed purchases, with whether a retry may help.
 */
public interface PurchaseHandler2 extends PurchaseResultHandler {
    void onPurchaseFailure(int errorCode, String errorMessage, boolean retryable);
}
