/*
 * Keeps the device's active Google Play purchases in step with the backend reached through the
 * connector. A purchase may need acknowledging with Google Play, registering and assigning to a
 * user, and completed steps are remembered by saving PurchaseIdentity sets in preferences under
 * "registered_purchases" and "assigned_purchases". initPurchases compares active purchases with
 * those saved sets and sends each purchase either down the acknowledge-then-register path or the
 * assign path. Every outcome is reported to an InitPurchasesHelper, whose completion listener
 * notifies the init listener and clears the isInitializing flag that blocks overlapping runs.
 * assignPurchasesToUser runs only the assignment step, and registerRecentPurchase registers one
 * new purchase and notifies the purchase handler.
 */
package com.prirovan.connector.sdk.controller;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseIdentity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PurchaseRegistrationHelper {

    /**
     * Backend gateway: every register and assign request goes through it, and it supplies the
     * tracking id, user id and web token read during initialization.
     */
    private C1Connector connector;
    private BillingClientHelper billingHelper;
    /**
     * Source and store of the saved PurchaseIdentity sets; writes back to it happen inside
     * callbacks, after the server answers.
     */
    private PurchasePreferences preferences;
    /**
     * May be null; only a listener that is also an InitInAppPurchasesListener2 receives the
     * initialization result.
     */
    private InitInAppPurchasesListener initListener;
    /**
     * May be null; when set, it receives the outcome of registerRecentPurchase.
     */
    private PurchaseHandlerDelegate purchaseHandler;

    /**
     * Counts outcomes for the current initPurchases run and is replaced on each run. The callbacks
     * of a run read this field when they fire, so it must be assigned before any request of that
     * run is sent.
     */
    private InitPurchasesHelper initPurchasesHelper;
    /**
     * Collects per-purchase results of the latest assignPurchasesToUser call; null when that call
     * was given no callback.
     */
    private AssignedPurchasesCallbackHelper assignPurchasesHelper;

    /**
     * Blocks overlapping initPurchases runs; it is set under this object's lock in initPurchases
     * and cleared in the completion listener built by createInitPurchaseHelper.
     */
    private boolean isInitializing;
    /**
     * Outstanding assignment requests; each success or failure callback decrements it, and it is
     * used only to log when it reaches zero.
     */
    private int initProcesses = 0;

    /**
     * Stores the collaborators as given. connector, billingHelper and preferences are dereferenced
     * without checks, so they must not be null; initListener and purchaseHandler are null-checked
     * where they are used.
     */
    public PurchaseRegistrationHelper(
            C1Connector connector,
            BillingClientHelper billingHelper,
            PurchasePreferences preferences,
            InitInAppPurchasesListener initListener,
            PurchaseHandlerDelegate purchaseHandler) {
        this.connector      = connector;
        this.billingHelper  = billingHelper;
        this.preferences    = preferences;
        this.initListener   = initListener;
        this.purchaseHandler= purchaseHandler;
    }

    /*
    /* Public methods
    /*---------------------------------------------------------------------------------------------- */

    public void assignPurchaseToUser(
            String trackingId,
            CharSequence purchaseToken,
            final WebServiceCallback<C1ConnectorPurchaseResponse> callback) {

        // The connector delivers the server result to callback. A PreferencesException thrown by
        // the connector is reported to the same callback before this method returns, so callback
        // must not be null.
        try {
            connector.assignPurchasesToUser(trackingId, purchaseToken, callback);
        } catch (PreferencesException pe) {
            C1Logger.error( "Error registering purchase.", pe);
            callback.onFailure(pe);
        }
    }

    public void assignPurchasesToUser(
            String userId,
            List<Purchase> activePurchases,
            final WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {

        // load all existing assigned purchases, and map active purchases by sku
        final Set<PurchaseIdentity> assignedPurchases = preferences.getAssignedPurchaseIds(userId);
        C1Logger.verbose("#ASSIGN assignPurchasesToUser Purchases: " + assignedPurchases.toString());

        // Keyed by the first SKU of each purchase; see mapPurchasesToSku for how purchases sharing
        // a SKU collapse.
        Map<String, Purchase> activePurchaseMap = mapPurchasesToSku(activePurchases);
        // The preferences pick the unassigned subset from the SKU map and the user id; the
        // assignedPurchases set loaded above is not part of that choice.
        List<Purchase> unassignedPurchases = preferences.getUnassignedPurchases(activePurchaseMap, userId);

        // nothing to do
        if (unassignedPurchases.isEmpty() && callback != null) {
            // This early exit happens only when a callback exists, which is told OK with an empty
            // id array. With no callback, an empty list just leaves the loop below with nothing to
            // do.
            callback.onSuccess(
                    ApiResponseStatus.OK,
                    new C1ConnectorAssignPurchasesResponse(new String[0]));
            return;
        }

        // Built with the number of requests about to be sent; null means results are only logged
        // and saved.
        assignPurchasesHelper = (callback != null)
                ? new AssignedPurchasesCallbackHelper(unassignedPurchases.size(), callback)
                : null;
        initProcesses = activePurchases.size();

        // assign unassigned purchases to this user
        for (final Purchase purchase : unassignedPurchases) {
            final CharSequence purchaseToken = purchase.getPurchaseToken();

            // One callback per purchase. Each captures its own purchase and the shared
            // assignedPurchases set, which several callbacks may update.
            WebServiceCallback<C1ConnectorPurchaseResponse> purchaseCallback = new WebServiceCallback<C1ConnectorPurchaseResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseResponse response) {
                    // Only an OK status records the assignment. Any other status still counts the
                    // request as finished, but it adds nothing and tells the helper nothing.
                    if (status == ApiResponseStatus.OK) {
                        // The add and the save share one lock so that concurrent callbacks never
                        // save a set another callback is changing; each save writes the whole
                        // accumulated set.
                        synchronized (PurchaseRegistrationHelper.this) {
                            assignedPurchases.add(new PurchaseIdentity(purchase));
                            preferences.savePurchaseIdentitySet("assigned_purchases", assignedPurchases);
                            // callback that assign was a success...
                            if (assignPurchasesHelper != null)
                                assignPurchasesHelper.addOnSuccess(response);
                        }
                    }

                    initProcesses -= 1;

                    // log when all processes complete
                    if (initProcesses == 0) {
                        C1Logger.verbose("#ASSIGN All done.");
                    }
                }

                @Override
                public void onFailure(Exception ex) {
                    initProcesses -= 1;
                    C1Logger.error("#ASSIGN Error");
                    if (assignPurchasesHelper != null)
                        assignPurchasesHelper.addOnFailure(ex);
                }

                // Cancellation is passed to the helper without changing initProcesses.
                @Override
                public void onCancel() {
                    if (assignPurchasesHelper != null)
                        assignPurchasesHelper.addOnCancel();
                }
            };

            // execute purchase web service
            assignPurchaseToUser(null, purchaseToken, purchaseCallback);

        }
    }

    /**
     * Public method to initialize purchases.
     *
     * @param activePurchases active purchases
     */
    public void initPurchases(
            List<Purchase> activePurchases) {

        // The check and the set happen under the lock so that two callers cannot both start a run.
        // A call made while a run is in progress returns at once, and its purchases are not
        // queued.
        synchronized (this) {
            if (isInitializing) return;
            isInitializing = true;
        }

        // get data from input...
        String trackingId = connector.getTrackingId();
        String userId = connector.getUserId();

        // preference lists...
        final Set<PurchaseIdentity> registeredPurchases = preferences.getRegisteredPurchaseIds(trackingId);
        // Registered ids are looked up by tracking id and assigned ids by the connector's user id.
        // storedUserId, read from preferences, decides below whether an assign request is
        // attempted.
        final Set<PurchaseIdentity> assignedPurchases = preferences.getAssignedPurchaseIds(userId);
        final String storedUserId = preferences.getStoredUserId();

        // lists to use
        List<Purchase> unregisteredPurchases =
                getUnknownPurchases(activePurchases, registeredPurchases);
        // Both lists come from getUnknownPurchases as new ArrayLists, so the loop below can extend
        // them.
        List<Purchase> unassignedPurchases =
                getUnknownPurchases(activePurchases, assignedPurchases);
        List<Purchase> unacknoledgedPurchases = new ArrayList<>();

        // Acknowledgement happens only on the register path, so an unacknowledged purchase is
        // forced into both lists even when its identity is already saved. contains uses Purchase
        // equality here, which keeps a purchase from being added twice. Example: an unacknowledged
        // purchase already present in both saved sets ends up in all three lists.
        for (Purchase purchase : activePurchases) {

            // Check if purchase has been acknowledged
            if (!purchase.isAcknowledged()) {
                unacknoledgedPurchases.add(purchase);

                // unacknowledged purchases also need registering and assigning
                if (!unregisteredPurchases.contains(purchase))
                    unregisteredPurchases.add(purchase);
                if (!unassignedPurchases.contains(purchase))
                    unassignedPurchases.add(purchase);
            }
        }

        C1Logger.verbose("#INIT " + activePurchases.size() + " active purchases: " + activePurchases.toString());
        C1Logger.verbose("#INIT " + unacknoledgedPurchases.size() + " unacknowledged purchases: " + unacknoledgedPurchases.toString());
        C1Logger.verbose("#INIT " + registeredPurchases.size() + " registered purchases: " + registeredPurchases.toString());
        C1Logger.verbose("#INIT " + assignedPurchases.size() + " assigned purchases: " + assignedPurchases.toString());

        // use this to call callbacks when all steps are finished
        createInitPurchaseHelper(
                activePurchases,
                unacknoledgedPurchases,
                unregisteredPurchases,
                unassignedPurchases);

        // if nothing to do, just return
        if (unacknoledgedPurchases.isEmpty() &&
                unregisteredPurchases.isEmpty() &&
                unassignedPurchases.isEmpty()) {

            // The helper has to exist before this point, because both this early exit and every
            // request callback report to it. With all three lists empty, no request is sent and
            // invokeCallback is called right away.
            initPurchasesHelper.invokeCallback();
            return;
        }

        // register unknown purchases, acknowledge unacknowledged...
        for (final Purchase purchase : activePurchases) {

            // register purchase once acknowledged: acknowledge if NOT acknowledged
            if (unacknoledgedPurchases.contains(purchase) ||
                unregisteredPurchases.contains(purchase)) {

                // Unacknowledged or unregistered purchases take the acknowledge-then-register
                // path, which also reports the assignment outcome, so they never reach the assign
                // branches. Example: an acknowledged purchase missing only from the registered set
                // is re-registered here rather than assigned.
                acknowledgeAndRegisterPurchase(
                        purchase,
                        registeredPurchases,
                        assignedPurchases,
                        storedUserId);

            } // otherwise assign purchase once targeted to matching user
            else if (!TextUtils.isEmpty(storedUserId) &&
                    unassignedPurchases.contains(purchase)) {

                // Reached only for purchases that are acknowledged and registered; an assign
                // request is sent only when a stored user id exists.
                assignPurchase(purchase, assignedPurchases);

            } // notify those we can neither acknowledge, register, nor assign
            else if (unassignedPurchases.contains(purchase)) {
                // Unassigned with no stored user id: nothing is sent, and the purchase is reported
                // as a failed assignment. A purchase that is acknowledged, registered and assigned
                // falls through every branch and is not reported.
                initPurchasesHelper.addFailedAssignedPurchase(purchase);
            }
        }
    }

    /**
     * Registers one purchase outside the initialization flow, with a null tracking id and the
     * stored user id. Only the first SKU is used as the product id, and an empty SKU list makes
     * get(0) throw.
     */
    public void registerRecentPurchase(Purchase recentPurchase) {
        final String productId = recentPurchase.getSkus().get(0);
        String userId = preferences.getStoredUserId();
        String trackingId = null;
        final String purchaseToken = recentPurchase.getPurchaseToken();
        String purchaseData = recentPurchase.getOriginalJson();
        String purchaseSignature = recentPurchase.getSignature();
        String orderId = recentPurchase.getOrderId();

        // register this purchase item
        C1Logger.verbose("[registerRecentPurchase] registering: " + productId);

        // Captured for the callback, which uses it together with the web token to decide whether
        // to also mark the purchase as assigned.
        final String storedUserId = userId;
        registerPurchase(
                trackingId,
                purchaseData,
                purchaseSignature,
                productId,
                userId,
                new WebServiceCallback<C1ConnectorPurchaseResponse>() {
                    // The status is not checked here, so any success callback saves the purchase
                    // and notifies the handler.
                    @Override
                    public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseResponse response) {
                        C1Logger.verbose("[registerRecentPurchase] registered: " + productId);

                        // add to preferences
                        Set<PurchaseIdentity> registeredPurchases = preferences.loadPurchaseIdentitySet("registered_purchases");
                        // The identity is built from product id, token and order id rather than
                        // from the Purchase. The set is reloaded from preferences when the
                        // callback runs, so entries saved since the request was sent are included.
                        PurchaseIdentity pi = new PurchaseIdentity(productId, purchaseToken, orderId);
                        registeredPurchases.add(pi);
                        preferences.savePurchaseIdentitySet("registered_purchases", registeredPurchases);

                        // as well as assigned...
                        if (!TextUtils.isEmpty(storedUserId) ||
                                !TextUtils.isEmpty(connector.getJSONWebToken())) {
                            Set<PurchaseIdentity> assignedPurchases = preferences.loadPurchaseIdentitySet("assigned_purchases");
                            assignedPurchases.add(pi);
                            preferences.savePurchaseIdentitySet("assigned_purchases", assignedPurchases);
                        }

                        // notify the purchase handler
                        if (purchaseHandler != null) {
                            // Pairs the server's purchase id with the original Purchase for the
                            // handler.
                            final C1ConnectorPurchaseDetailResponse r = new C1ConnectorPurchaseDetailResponse(
                                    response.getPurchase_id(), recentPurchase);
                            purchaseHandler.onPurchaseSuccess(r);
                        }
                    }

                    // Failure and cancellation both become the same fixed error for the handler,
                    // and nothing is saved.
                    @Override
                    public void onFailure(Exception ex) { onPurchaseFailure(); }

                    @Override
                    public void onCancel() { onPurchaseFailure(); }
                });
    }

    //
    //  Overloads to register a purchase, with or without a callback
    //
    private boolean registerPurchase(
            final String trackingId,
            String jsonToken,
            String signature,
            String productId,
            String userId,
            WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        // Delegates with userIdRemoved set to null, so the connector receives null in that
        // position.
        return registerPurchase(
                trackingId,
                jsonToken,
                signature,
                productId,
                userId,
                null,
                callback);
    }
    /**
     * Fire-and-forget variant. It returns true once the connector accepts the request, not when
     * the server confirms it, and the server's answer is only logged on success and ignored
     * otherwise. It returns false only when the connector throws PreferencesException.
     */
    public boolean registerPurchase(
            String trackingId,
            String jsonToken,
            String signature,
            String productId,
            String userId,
            String userIdRemoved) {
        // register purchase to API, get purchase_id
        try {
            connector.registerPurchase(
                    trackingId,
                    jsonToken,
                    signature,
                    productId,
                    userIdRemoved,
                    new WebServiceCallback<C1ConnectorPurchaseResponse>() {
                        @Override
                        public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseResponse response) {
                            C1Logger.verbose(status.name());
                        }

                        @Override
                        public void onFailure(Exception ex) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });

            return true;

        } catch (PreferencesException pe) {
            C1Logger.error( "Error registering purchase.", pe);
            return false;
        }
    }

    /**
     * Returns true once the request is handed to the connector, and the server result goes to
     * callback. On PreferencesException, callback's onFailure runs before false is returned, so a
     * caller that also acts on false handles the failure twice; callback must not be null.
     */
    public boolean registerPurchase(
            final String trackingId,
            String jsonToken,
            String signature,
            String productId,
            String userId,
            String userIdRemoved,
            final WebServiceCallback<C1ConnectorPurchaseResponse> callback) {

        // register purchase to API, get purchase_id
        try {
            connector.registerPurchase(
                    trackingId,
                    jsonToken,
                    signature,
                    productId,
                    userIdRemoved,
                    callback);

            return true;

        } catch (PreferencesException pe) {
            C1Logger.error( "Error registering purchase.", pe);
            callback.onFailure(pe);
            return false;
        }
    }

    /**
     * Get a list of unknown purchases
     *
     * @param activePurchases active purchases
     * @param identityList list of PurchaseIdentity objects
     * @return list of purchases that are not found in the given set
     */
    private List<Purchase> getUnknownPurchases(
            Collection<Purchase> activePurchases,
            Set<PurchaseIdentity> identityList) {

        // Membership is decided by PurchaseIdentity equality within the given set, not by Purchase
        // equality. Output order follows activePurchases, and an empty input gives an empty list.
        List<Purchase> unassignedPurchases = new ArrayList<>();
        for (Purchase purchase : activePurchases) {
            PurchaseIdentity pui = new PurchaseIdentity(purchase);
            // if pui is NOT in the set then ... add to list
            if (!identityList.contains(pui))
                unassignedPurchases.add(purchase);
        }
        return unassignedPurchases;
    }

    /**
     * Maps from a list of purchases to a map of purchase SKUs to purchase
     *
     * @param purchases list of purchase objects
     * @return map of SKU to purchase object
     */
    private Map<String, Purchase> mapPurchasesToSku(List<Purchase> purchases) {
        // Keys on the first SKU only, so when two purchases share it the later one in the list
        // replaces the earlier. Example: purchases P1 and P2 whose first SKU is both x give the
        // one-entry map x -> P2.
        Map<String, Purchase> skuToPurchaseMap = new HashMap<>();
        for (Purchase purchase : purchases) {
            skuToPurchaseMap.put(purchase.getSkus().get(0), purchase);
        }
        return skuToPurchaseMap;
    }

    /**
     * Inform selective listener if failure occurs while registering purchase.
     */
    private void onPurchaseFailure()
    {
        // Without a handler the failure is dropped without any report.
        if (purchaseHandler == null)
            return;

        // The same fixed code and message serve both failure and cancellation, and isAlreadyOwned
        // is always false.
        final int errorCode = 10006;
        final String errorMessage = "Register purchase failed";
        final boolean isAlreadyOwned = false;

        purchaseHandler.onPurchaseFailure(errorCode, errorMessage, isAlreadyOwned);
    }

    /**
     * 1. Acknowledge a purchase if not acknowledged
     * 2. Register the purchase
     * 3. If a user id or web token is present, mark the purchase as assigned
     *
     * @param purchase Purchase item to register...
     * @param registeredPurchases preference list
     * @param assignedPurchases prefernce list
     * @param storedUserId existing user ID from preferences
     */
    private void acknowledgeAndRegisterPurchase(
            final Purchase purchase,
            final Set<PurchaseIdentity> registeredPurchases,
            final Set<PurchaseIdentity> assignedPurchases,
            final String storedUserId) {

        // One callback serves both the direct path and the post-acknowledgement path, so register
        // outcomes are reported the same way in either case.
        final WebServiceCallback<C1ConnectorPurchaseResponse> registerCallback = new WebServiceCallback<C1ConnectorPurchaseResponse>() {

            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseResponse response) {

                C1Logger.verbose("#INIT registered purchase: " + purchase.getSkus().get(0)
                        + " as: " + response.getPurchase_id());

                // on success, add to preferences
                if (status == ApiResponseStatus.OK) {
                    // Same lock as the other callbacks, because the registered and assigned sets
                    // are shared by every purchase of this run.
                    synchronized (PurchaseRegistrationHelper.this) {
                        registeredPurchases.add(new PurchaseIdentity(purchase));
                        preferences.savePurchaseIdentitySet(
                                "registered_purchases",
                                registeredPurchases);

                        // as well as assigned...
                        if (!TextUtils.isEmpty(storedUserId) ||
                                !TextUtils.isEmpty(connector.getJSONWebToken())) {

                            assignedPurchases.add(new PurchaseIdentity(purchase));
                            preferences.savePurchaseIdentitySet(
                                    "assigned_purchases",
                                    assignedPurchases);
                        }
                    }
                }

                // update the initialize lists
                initPurchasesHelper.addRegisteredPurchase(purchase);
                // Mirrors the saving condition: with neither a user id nor a web token, the
                // purchase is counted as a failed assignment.
                if (TextUtils.isEmpty(storedUserId) &&
                        TextUtils.isEmpty(connector.getJSONWebToken()))
                    initPurchasesHelper.addFailedAssignedPurchase(purchase);
                else
                    initPurchasesHelper.addAssignedPurchase(purchase);
            }

            @Override
            public void onFailure(Exception ex) {

                // A failed or cancelled registration also counts as a failed assignment, because
                // on this path assignment depends on registration.
                C1Logger.error( "#INIT register Error");

                // update the initialize lists
                initPurchasesHelper.addFailedRegisteredPurchase(purchase);
                initPurchasesHelper.addFailedAssignedPurchase(purchase);
            }

            @Override
            public void onCancel() {

                // update the initialize lists
                initPurchasesHelper.addFailedRegisteredPurchase(purchase);
                initPurchasesHelper.addFailedAssignedPurchase(purchase);
            }
        };

        // Acknowledge
        if (!purchase.isAcknowledged()) {
            // An unacknowledged purchase must be acknowledged with Google Play first; registration
            // starts only from inside the acknowledge listener.
            C1Logger.verbose("#INIT acknowledge: " + purchase.getOriginalJson());

            // acknowledge the purchase, then register it
            billingHelper.acknowledgePurchase(
                    purchase,
                    new BillingClientHelper.AcknowledgePurchaseListener() {
                        @Override
                        public void onAcknowledge(BillingResult billingResponseCode, Purchase acknowledgedPurchase) {

                            // Response code 0 is the Play Billing OK code. Any other code, or a
                            // null purchase, ends this purchase with three failures recorded and
                            // no register request sent.
                            if (acknowledgedPurchase == null || billingResponseCode.getResponseCode() != 0) {
                                // acknowledge failed: record failure for all steps
                                initPurchasesHelper.addFailedAcknowledgedPurchase(purchase);
                                initPurchasesHelper.addFailedRegisteredPurchase(purchase);
                                initPurchasesHelper.addFailedAssignedPurchase(purchase);
                                return;
                            }

                            C1Logger.verbose("#INIT registering: " + acknowledgedPurchase.getOriginalJson());
                            // Registration uses the data of the acknowledged purchase returned by
                            // the listener, not the original object.
                            initPurchasesHelper.addAcknowledgedPurchase(purchase);

                            registerPurchase(
                                    null,
                                    acknowledgedPurchase.getOriginalJson(),
                                    acknowledgedPurchase.getSignature(),
                                    acknowledgedPurchase.getSkus().get(0),
                                    storedUserId,
                                    registerCallback);
                        }
                    });

        } else { // register purchase
            // Already acknowledged: the purchase is registered directly, and no acknowledge entry
            // is recorded.
            C1Logger.verbose("#INIT registering: " + purchase.getOriginalJson());

            registerPurchase(
                    null,
                    purchase.getOriginalJson(),
                    purchase.getSignature(),
                    purchase.getSkus().get(0),
                    storedUserId,
                    registerCallback);
        }
    }

    /**
     * 1. Assign a purchase to a user
     *
     * @param purchase Purchase item to register...
     * @param assignedPurchases preference list
     */
    private void assignPurchase(
            final Purchase purchase,
            final Set<PurchaseIdentity> assignedPurchases) {

        // The assignment is counted in the init helper for any success status, but it is saved
        // only on an OK status.
        WebServiceCallback<C1ConnectorPurchaseResponse> callback =
                new WebServiceCallback<C1ConnectorPurchaseResponse>() {
                    @Override
                    public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseResponse response) {
                        C1Logger.verbose("#INIT assigned purchase: " + purchase.getSkus().get(0)
                                + " as: " + response.getPurchase_id());

                        if (status == ApiResponseStatus.OK) {
                            synchronized (PurchaseRegistrationHelper.this) {
                                assignedPurchases.add(new PurchaseIdentity(purchase));
                                preferences.savePurchaseIdentitySet("assigned_purchases", assignedPurchases);
                            }
                        }

                        initPurchasesHelper.addAssignedPurchase(purchase);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        C1Logger.error( "#INIT assign Error");
                        initPurchasesHelper.addFailedAssignedPurchase(purchase);
                    }

                    @Override
                    public void onCancel() {
                        initPurchasesHelper.addFailedAssignedPurchase(purchase);
                    }
                };

        final CharSequence purchaseToken = purchase.getPurchaseToken();

        C1Logger.verbose("#INIT assigning: " + purchase.getOriginalJson());

        // A null tracking id is passed to the connector along with the purchase token.
        final String trackingId = null;
        assignPurchaseToUser(trackingId, purchaseToken, callback);
    }

    /**
     * Create a purchase helper object:
     *
     * @param activePurchases active purchases
     * @param unacknoledgedPurchases needing acknowledgement before successfully registered
     * @param unregisteredPurchases need registering
     * @param unassignedPurchases need assigning
     */
    private void createInitPurchaseHelper(
            final List<Purchase> activePurchases,
            final List<Purchase> unacknoledgedPurchases,
            final List<Purchase> unregisteredPurchases,
            final List<Purchase> unassignedPurchases) {

        // create a purchases helper object: actions to take when all purchases are initialized...
        initPurchasesHelper = new InitPurchasesHelper(
                activePurchases.size(),
                unacknoledgedPurchases.size(),
                unregisteredPurchases.size(),
                unassignedPurchases.size(),
                new InitPurchasesHelper.OnInitializedListener() {
                    // The helper is given the four list sizes up front, and the results reported
                    // by the callbacks are counted against them. This listener takes the same lock
                    // as the guard in initPurchases.
                    @Override
                    public void onInitialized() {

                        synchronized (PurchaseRegistrationHelper.this) {
                            C1Logger.verbose("#INIT finished purchase initialization");

                            // callback that init was a success...
                            if (initListener != null &&
                                    initListener instanceof InitInAppPurchasesListener2) {

                                ((InitInAppPurchasesListener2) initListener).onPurchasesInitialized(
                                        initPurchasesHelper.toInitPurchasesResponse());
                            }

                            // Cleared last and under the lock, which lets the next initPurchases
                            // call proceed; if this listener never runs, later calls keep
                            // returning early.
                            isInitializing = false;
                        }
                    }
                });
    }
}
