/*
 * Collects the async outcomes of the acknowledge, register and assign steps for a batch of
 * purchases, and notifies a listener once each step has reported at least as many results as
 * expected. Callers pass the expected counts, then call an add method as each result arrives; each
 * call records the purchase's first SKU in a success or failure set and rechecks completion. All
 * methods that touch the sets are synchronized, so results may arrive from several threads.
 */
package com.prirovan.connector.sdk.controller;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper class to map purchases to individual purchase results.
 *
 */
class InitPurchasesHelper {

    /**
     * Interface between the underlying operations and client implementation to notify completion of the required operations.
     *
     */
    public interface OnInitializedListener {
        void onInitialized();
    }


    /**
     * Keyed by first SKU, so a repeated report for the same SKU leaves a set's size, and thus the
     * completion check, unchanged.
     */
    private Set<String> acknowledgedPurchases;
    private Set<String> failedAcknowledgedPurchases;
    private Set<String> registeredPurchases;
    private Set<String> failedRegisteredPurchases;
    private Set<String> assignedPurchases;
    private Set<String> failedAssignedPurchases;

    /**
     * Only copied into the response; the completion check ignores it.
     */
    private int purchasesCount;
    private int unassignedCount;
    private int unregisteredCount;
    private int unacknowledgedCount;

    private InitPurchasesHelper.OnInitializedListener invokedListener;

    public InitPurchasesHelper(int totalCount, int unacknowledgedCount, int unregisteredCount, int unassignedCount,
                               InitPurchasesHelper.OnInitializedListener listener) {
        this.purchasesCount = totalCount;
        this.unacknowledgedCount = unacknowledgedCount;
        this.unregisteredCount = unregisteredCount;
        this.unassignedCount = unassignedCount;
        this.invokedListener = listener;

        acknowledgedPurchases = new HashSet<>();
        failedAcknowledgedPurchases = new HashSet<>();
        registeredPurchases = new HashSet<>();
        failedRegisteredPurchases = new HashSet<>();
        assignedPurchases = new HashSet<>();
        failedAssignedPurchases = new HashSet<>();
    }

    public synchronized void addAcknowledgedPurchase(Purchase purchase) {
        // Only the first SKU of the purchase is recorded.
        acknowledgedPurchases.add(purchase.getSkus().get(0));
        invokeCallback();
    }

    public synchronized void addAssignedPurchase(Purchase purchase) {
        assignedPurchases.add(purchase.getSkus().get(0));
        invokeCallback();
    }

    public synchronized void addFailedAcknowledgedPurchase(Purchase purchase) {
        failedAcknowledgedPurchases.add(purchase.getSkus().get(0));
        invokeCallback();
    }

    public synchronized void addFailedAssignedPurchase(Purchase purchase) {
        failedAssignedPurchases.add(purchase.getSkus().get(0));
        invokeCallback();
    }

    public synchronized void addFailedRegisteredPurchase(Purchase purchase) {
        failedRegisteredPurchases.add(purchase.getSkus().get(0));
        invokeCallback();
    }

    public synchronized void addRegisteredPurchase(Purchase purchase) {
        registeredPurchases.add(purchase.getSkus().get(0));
        invokeCallback();
    }

    /**
     * Public so a caller can trigger it directly, for example when all three expected counts are
     * zero and no add call will ever come.
     */
    public synchronized void invokeCallback() {
        // Uses >= rather than ==, so the listener can fire more than once: with counts (1,0,0),
        // the first acknowledge result fires it and a second, different SKU fires it again.
        if ((acknowledgedPurchases.size() + failedAcknowledgedPurchases.size()) >= unacknowledgedCount &&
                (registeredPurchases.size() + failedRegisteredPurchases.size()) >= unregisteredCount &&
                (assignedPurchases.size() + failedAssignedPurchases.size()) >= unassignedCount) {
            invokedListener.onInitialized();
        }
    }

    public synchronized C1ConnectorInitializeInAppPurchasesResponse toInitPurchasesResponse() {
        // With one acknowledged SKU and one failed registration, success is false and updated is
        // true.
        boolean success = failedAcknowledgedPurchases.isEmpty() && failedRegisteredPurchases.isEmpty() &&
                failedAssignedPurchases.isEmpty();
        boolean updated =
                !acknowledgedPurchases.isEmpty() ||
                        !registeredPurchases.isEmpty() ||
                        !assignedPurchases.isEmpty();

        // Each set is copied into a new list, in unspecified HashSet order.
        return new C1ConnectorInitializeInAppPurchasesResponse(purchasesCount, success, updated,
                new ArrayList<>(acknowledgedPurchases),
                new ArrayList<>(failedAcknowledgedPurchases),
                new ArrayList<>(registeredPurchases), new ArrayList<>(failedRegisteredPurchases),
                new ArrayList<>(assignedPurchases),
                new ArrayList<>(failedAssignedPurchases));
    }
}
