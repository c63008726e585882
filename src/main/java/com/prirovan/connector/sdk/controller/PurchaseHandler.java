/*
 * Purchase outcome handler that takes only an error code and message.
 */
package com.prirovan.connector.sdk.controller;

/**
 * Told of failed purchases only, without the retryable flag.
 */
public interface PurchaseHandler extends PurchaseResultHandler {
    void onPurchaseFailure(int errorCode, String errorMessage);
}
