package com.prirovan.connector.sdk.controller;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Factory class for creating billing clients.
 *
 */
public class BillingClientFactory {

    private BillingClientFactory() {
        // prevent instantiation.
    }

    /**
     * Both arguments are checked up front so a missing one fails here with a clear message rather
     * than inside the billing client.
     */
    public static BillingClient createBillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        // sanity checks on parameters for a valid BillingClient
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (purchasesUpdatedListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }

        // create new BillingClient
        return BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
    }
}
