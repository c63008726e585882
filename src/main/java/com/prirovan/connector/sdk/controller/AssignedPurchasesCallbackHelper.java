package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal helper class to consolidate state of async assigned purchases.
 *
 */
public class AssignedPurchasesCallbackHelper {

    /**
     * Purchase ids reported as assigned so far, in arrival order; their count is compared with
     * unassignedPurchases to detect full success.
     */
    private List<String> succeededPurchaseIds;
    private List<Exception> exceptions;
    private WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback;
    /**
     * Expected number of per-purchase outcomes; with a value of zero no add method ends in a user
     * callback because every count then starts at one.
     */
    private int unassignedPurchases;
    private int canceledCalls;

    public AssignedPurchasesCallbackHelper(int unassignedPurchases,
                                           WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {
        this.unassignedPurchases = unassignedPurchases;
        this.callback = callback;
        succeededPurchaseIds = new ArrayList<>();
        exceptions = new ArrayList<>();
    }

    /**
     * Notifies the user callback of obtaining the complete outcome of the purchases updates, which could indicate
     * a completely successful operation, a canceled call, or a failure with any number of recovered successful
     * registrations on the way.
     */
    private synchronized void invokeUserCallback() {
        // Order matters: full success is checked before full cancellation, and both before the
        // mixed case, so exactly one branch fires once the outcomes add up to unassignedPurchases.
        if (succeededPurchaseIds.size() == unassignedPurchases) {
            callback.onSuccess(ApiResponseStatus.OK, createAssignPurchasesResponse());
        } else if (canceledCalls == unassignedPurchases) {
            callback.onCancel();
        } else if (succeededPurchaseIds.size() + exceptions.size() + canceledCalls == unassignedPurchases) {
            callback.onFailure(new C1ConnectorAssignPurchasesException(
                    createAssignPurchasesResponse(), exceptions));
        }
    }

    /**
     * Notifies that a single purchase has been interrupted by the user, which may require the invocation of
     * the overall callback.
     */
    public synchronized void addOnCancel() {
        canceledCalls++;
        invokeUserCallback();
    }

    /**
     * Adds the failure to the buffered list, and reports overall state to the user callback if necessary.
     *
     * @param exception The exception for the failed purchase.
     */
    public synchronized void addOnFailure(Exception exception) {
        exceptions.add(exception);
        invokeUserCallback();
    }

    /**
     * Mark the obtained success for processing of the given purchase, which as a side effect can imply
     * the invocation of the callback for the complete overall assign purchases operational outcome.
     *
     * @param response The details of the successful assignment of a purchase.
     */
    public synchronized void addOnSuccess(C1ConnectorPurchaseResponse response) {
        // Duplicate responses for the same purchase are each counted, since the list keeps
        // duplicates.
        succeededPurchaseIds.add(response.getPurchase_id());
        invokeUserCallback();
    }

    /**
     * Formats current state values as an C1ConnectorAssignPurchasesResponse object to use in callbacks.
     *
     * @return The associated API response with currently consolidated values for the purchase assignment procedure.
     */
    private C1ConnectorAssignPurchasesResponse createAssignPurchasesResponse() {
        return new C1ConnectorAssignPurchasesResponse(
                succeededPurchaseIds.toArray(new String[0]));
    }
}
