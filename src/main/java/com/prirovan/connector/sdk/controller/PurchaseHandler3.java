/*
 * Handler with both callbacks: failure with code, message and retryable flag, and success with a
 * C1ConnectorPurchaseDetailResponse.
 */
package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;

/**
 * Told of failed purchases and of registered purchases with their details.
 */
public interface PurchaseHandler3 extends PurchaseResultHandler {
    void onPurchaseFailure(int errorCode, String errorMessage, boolean retryable);

    void onPurchaseSuccess(C1ConnectorPurchaseDetailResponse purchaseDetails);
}
