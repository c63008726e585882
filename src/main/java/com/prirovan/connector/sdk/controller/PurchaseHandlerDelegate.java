package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;

/**
 * Delegates purchase callbacks to the wrapped {@link PurchaseResultHandler}, depending on which
 * handler interface ({@link PurchaseHandler}, {@link PurchaseHandler2}, {@link PurchaseHandler3},
 * {@link PurchaseSuccessHandler}) it implements.
 */
class PurchaseHandlerDelegate implements PurchaseHandler3 {

    /**
     * Any PurchaseResultHandler can be wrapped, but only the handler interfaces checked below
     * receive calls; other types are ignored.
     */
    private PurchaseResultHandler handler;

    /**
     * Creates an instance of this delegate class.
     *
     * @param handler result handler to wrap
     */
    public PurchaseHandlerDelegate(PurchaseResultHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onPurchaseFailure(int errorCode, String errorMessage, boolean retryable) {
        // The order of the checks matters: a handler implementing more than one interface is
        // served by the first match only, and a plain PurchaseHandler never sees the retryable
        // flag.
        if (handler instanceof PurchaseHandler) {
            ((PurchaseHandler) handler).onPurchaseFailure(errorCode, errorMessage);
        } else if (handler instanceof PurchaseHandler2) {
            ((PurchaseHandler2) handler).onPurchaseFailure(errorCode, errorMessage, retryable);
        } else if (handler instanceof PurchaseHandler3){
            ((PurchaseHandler3) handler).onPurchaseFailure(errorCode, errorMessage, retryable);
        }
    }

    @Override
    public void onPurchaseSuccess(C1ConnectorPurchaseDetailResponse purchaseDetails) {
        // PurchaseSuccessHandler takes precedence and gets no purchase details. Handlers
        // implementing only PurchaseHandler or PurchaseHandler2 get no success call.
        if (handler instanceof PurchaseSuccessHandler) {
            ((PurchaseSuccessHandler) handler).onPurchaseSuccess();
        } else if (handler instanceof PurchaseHandler3) {
            ((PurchaseHandler3) handler).onPurchaseSuccess(purchaseDetails);
        }
    }
}
