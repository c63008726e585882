package com.prirovan.connector.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseItem;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is a wrapper and a mediator for the
 * C1Connector API calls and purchase event triggers.
 */
public class PurchaseController {
    public static final String PURCHASE_PREFERENCES = "com.prirovan.connector.sdk.purchases";
    public static final String PURCHASE_ASSIGNMENT_USER_ID = "purchase_user_id";
    public static final String ASSIGNED_PURCHASES = "assigned_purchases";
    public static final String PURCHASE_REGISTRATION_TRACKING_ID = "purchase_tracking_id";
    public static final String REGISTERED_PURCHASES = "registered_purchases";
    public static final String TAG = "PurchaseController";

    @Deprecated
    public static final int DEFAULT_PURCHASE_REQUEST_CODE = 1001;
    @Deprecated
    public static final int ERROR_CODE_PURCHASE_FAILED = 5001;
    @Deprecated
    public static final int ERROR_CODE_PARSE_PURCHASE = 5002;
    public static final int ERROR_CODE_BILLING_SERVICE_UNAVAILABLE = 10001;
    public static final int ERROR_CODE_QUERY_PRODUCT_FAILED = 10002;
    public static final int ERROR_CODE_NO_PRODUCTS = 10003;
    public static final int ERROR_CODE_BILLING_START_FAILED = 10004;
    public static final int ERROR_CODE_PURCHASE_PENDING = 10005;
    public static final int ERROR_CODE_REGISTER_FAILED = 10006;
    public static final int ERROR_CODE_ACKNOWLEDGE_FAILED = 10007;

    private BillingClientHelper billingHelper;
    private PurchaseRegistrationHelper purchaseRegistrationHelper;
    private PurchasePreferences purchasePreferences;
    // Boolean indicating whether we initiated an in-app purchase
    private boolean isAfterPurchase;
    private boolean appWasPaused;
    private InitInAppPurchasesListener initListener;
    private PurchaseHandlerDelegate purchaseHandlerDelegate;
    private Context context;
    private C1Connector connector;

    /**
     * Routes billing client events into this controller; each callback runs the same path that a
     * manual call would take.
     */
    private BillingClientHelper.BillingEventsListener billingEventsListener = new BillingClientHelper.BillingEventsListener() {
        @Override
        public void onPurchaseFailure(int errorCode, String errorMessage, boolean retryable) {
            if (purchaseHandlerDelegate != null) {
                purchaseHandlerDelegate.onPurchaseFailure(errorCode, errorMessage, retryable);
            }
        }

        @Override
        public void onBillingConnected() {
            // Once the billing connection is up, the owned subscriptions are queried and handed to
            // registration, so purchases made earlier are picked up at startup.
            initPurchases();
        }

        @Override
        public void onPurchaseSuccess(Purchase purchase) {
            handleRecentPurchase(purchase);
        }

    };


    /**
     * Creates and instance of PurchaseController.
     *  @param context          Application context.
     * @param initInAppPurchasesListener    Optional callback handler, for bulk init of purchases.
     * @param resultHandler Optional callback handler, for receiving purchase result(s).
     * @param connector
     */
    public PurchaseController(C1Connector connector, Context context, InitInAppPurchasesListener initInAppPurchasesListener, PurchaseResultHandler resultHandler) {
        this.context = context;
        this.connector = connector;
        initListener = initInAppPurchasesListener;
        purchaseHandlerDelegate = resultHandler != null ? new PurchaseHandlerDelegate(resultHandler) : null;
        purchasePreferences = new PurchasePreferences(context);
        billingHelper = new BillingClientHelper(
                context,
                purchasePreferences,
                initInAppPurchasesListener,
                billingEventsListener);
        purchaseRegistrationHelper = new PurchaseRegistrationHelper(
                connector,
                billingHelper,
                purchasePreferences,
                initInAppPurchasesListener,
                purchaseHandlerDelegate);
    }

    /**
     * Acknowledges a just bought purchase if needed and registers it afterwards.
     */
    private void handleRecentPurchase(Purchase purchase) {
        C1Logger.verbose("[handleRecentPurchase] You have bought the product: " + purchase.getSkus().get(0));
        String sku = purchase.getSkus().get(0);
        // Acknowledging comes before registration, so the backend is told only about purchases the
        // store has confirmed. An already acknowledged purchase skips straight to registration.
        if (!purchase.isAcknowledged()) {
            billingHelper.acknowledgePurchase(purchase, new BillingClientHelper.AcknowledgePurchaseListener() {
                @Override
                public void onAcknowledge(BillingResult billingResult, Purchase acknowledgedPurchase) {
                    // A code of 0 is the billing library's OK code. Registration only proceeds
                    // when it is OK and a purchase came back; any other outcome is reported as an
                    // acknowledge failure, not retryable.
                    if (acknowledgedPurchase != null && billingResult.getResponseCode() == 0) {
                        purchaseRegistrationHelper.registerRecentPurchase(acknowledgedPurchase);
                    } else if (purchaseHandlerDelegate != null) {
                        purchaseHandlerDelegate.onPurchaseFailure(ERROR_CODE_ACKNOWLEDGE_FAILED,
                                "[acknowledgePurchase] failed with BillingResponseCode: ("
                                        + billingResult.getResponseCode()
                                        + ") and message: " + billingResult.getDebugMessage(),
                                false);
                    }
                }
            });
        } else {
            C1Logger.verbose("[handleRecentPurchase] purchase: " + sku + " is already acknowledged");
            purchaseRegistrationHelper.registerRecentPurchase(purchase);
        }
    }

    /**
     * Initializes the billing helper.
     */
    public void init() {
        billingHelper.initBillingClient();
    }

    /**
     * Should be called upon application resume.
     */
    public void onResume() {
        // Purchases are re-initialised only on a resume that follows a pause and a ready billing
        // client. The resume that ends our own purchase flow is skipped, because that purchase
        // arrives through onPurchaseSuccess.
        if (appWasPaused
                && !isAfterPurchase
                && billingHelper.isBillingReady()) {
            initPurchases();
        }
        // Reset after every resume, so only the first resume after makePurchase is suppressed.
        isAfterPurchase = false;
    }

    /**
     * Should be called when the application is permanently paused (typically OnDestroy).
     */
    public void onDestroy() {
        billingHelper.disconnect();
    }

    /**
     * Should be called upon application pause.
     */
    public void onPause() {
        // This flag is never cleared, so after the first pause every later qualifying resume
        // triggers initPurchases.
        appWasPaused = true;
    }

    /**
     * Clears stored user identifier.
     * If not cleared the identifier will be used as user identifier for purchase registration.
     */
    public void clearUser() {
        purchasePreferences.clearStoredUserId();
    }

    /**
     * Assigns all persisted, active in-app purchases to {@param userId}.
     *
     * @param userId    Unique identifier. Typically the customer username.
     */
    @Deprecated
    public void assignPurchasesToUser(String userId) {
        assignPurchasesToUser(userId, null);
    }

    /**
     * Query of available products through Google Billing.
     *
     * @param skuList                   The ids of the products you want to query
     * @param skuDetailsResponseCallback Callback to notify about the response
     */
    public void queryAvailableSubscriptions(List<String> skuList, final WebServiceCallback<List<SkuDetails>> skuDetailsResponseCallback){
        billingHelper.queryAvailableSubscriptions(skuList, skuDetailsResponseCallback);
    }

    public void initPurchases() {
        // Passes false to querySubscriptions, unlike the public querySubscriptions, which passes
        // true.
        purchaseRegistrationHelper.initPurchases(billingHelper.querySubscriptions(false));
    }

    @Deprecated
    public int getPurchaseRequestCode() {
        // Kept only for API compatibility; the request code is no longer used and this always
        // returns -1.
        return -1;
    }

    @Deprecated
    public void setPurchaseRequestCode(final int code) {}

    /**
     * This is a method for starting the purchase flow for an in-app purchase.
     *
     * @param activity      Reference to current Activity instance. Required to ensure proper
     *                      function of billing client!
     * @param productId     The product id defined in SDK as app_product_id.
     */
    public void makePurchase(Activity activity, String productId) {
        // The flag is set after the flow starts, so the resume that returns from the billing
        // screen does not run initPurchases a second time.
        billingHelper.makePurchase(activity, productId);
        isAfterPurchase = true;
    }

    /**
     * Overload method for {@link PurchaseController#makePurchase(Activity, String)}; the device id is ignored.
     */
    @Deprecated
    public void makePurchase(Activity activity, String productId, String nunchukDeviceId) {
        makePurchase(activity, productId);
    }

    /**
     * @see BillingClientHelper#queryPurchasedItems()
     * @deprecated in favor of querySubscriptions
     */
    @Deprecated
    public Map<String, PurchasedItem> queryPurchasedItems() {
        return billingHelper.queryPurchasedItems();
    }

    /** @deprecated Use {@link PurchaseController#queryAvailableSubscriptions(List, WebServiceCallback)} */
    @Deprecated
    public List<PurchaseItem> queryAvailablePurchaseItems(ArrayList<String> productIDs) {
        // Always returns null; callers must use queryAvailableSubscriptions.
        return null;
    }

    /**
     * @see BillingClientHelper#querySubscriptions(boolean)
     */
    public List<Purchase> querySubscriptions() {
        // Passes true, unlike the internal callers, which pass false.
        return billingHelper.querySubscriptions(true);
    }

    /**
     * Explicitly registers an assigned in-app purchase on the backend.
     * Should normally not need to be used, as it is already handled automatically.
     *
     *  @param trackingID        Identifier for each unique purchase, for validation on the backend.
     * @param productId         Product Id as defined in SDK (not Google Play).
     * @param purchaseDate      Purchase timestamp as in Google Play.
     * @param purchaseToken     Google Play purchase token.
     * @param nunchukDeviceId   Deviceidentifier
     */
    public boolean registerPurchase(String trackingID, String productId, String purchaseDate, String purchaseToken, String nunchukDeviceId) {
        // Registers without a developer payload or a callback; the boolean result comes straight
        // from the registration helper.
        return purchaseRegistrationHelper.registerPurchase(trackingID, productId, purchaseDate, purchaseToken, nunchukDeviceId, null);
    }

    /**
     * Overloaded method with extra callback for handling  purchase registration response.
     * Explicitly registers an assigned in-app purchase on the backend.
     * Should normally not need to be used, as it is already handled automatically.
     *
     *  @param trackingID        Identifier for each unique purchase, for validation on the backend.
     * @param productId         Product Id as defined in SDK (not Google Play).
     * @param purchaseDate      Purchase timestamp as in Google Play.
     * @param purchaseToken     Google Play purchase token.
     * @param nunchukDeviceId   Deviceidentifier
     * @param callback          Callback for handle the response
     */
    public boolean registerPurchase(String trackingID,
                                    String productId,
                                    String purchaseDate,
                                    String purchaseToken,
                                    String nunchukDeviceId,
                                    WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        return purchaseRegistrationHelper.registerPurchase(
                trackingID,
                productId,
                purchaseDate,
                purchaseToken,
                nunchukDeviceId, null, callback
        );
    }

    public boolean registerPurchase(String trackingID,
                                    String productId,
                                    String purchaseDate,
                                    String purchaseToken,
                                    String nunchukDeviceId,
                                    String developerPayload) {
        return purchaseRegistrationHelper.registerPurchase(trackingID, productId, purchaseDate, purchaseToken, nunchukDeviceId, developerPayload);
    }

    public boolean registerPurchase(String trackingID,
                                    String productId,
                                    String purchaseDate,
                                    String purchaseToken,
                                    String nunchukDeviceId,
                                    String developerPayload,
                                    WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        return purchaseRegistrationHelper.registerPurchase(trackingID, productId, purchaseDate, purchaseToken, nunchukDeviceId, developerPayload, callback);
    }

    /**
     * Assign the provided list of in-app purchases to the provided user id.
     *
     *  @param userId     The user identifier.
     * @param purchased  List of purchases
     * @param callback   Callback for handling the response
     */
    public void assignPurchaseToUser(String userId, CharSequence purchased,
                                                      WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        purchaseRegistrationHelper.assignPurchaseToUser(userId, purchased, callback);
    }

    /**
     * @deprecated not required any longer
     */
    @Deprecated
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, because billing results now arrive through the billing client listener
        // rather than through activity results.
        return false;
    }

    /**
     * Overloaded method with extra callback for handling the backend response.
     * Assigns all persisted, active in-app purchases assigned to {@param userId}.
     *
     * @param userId    Unique identifier. Typically the customer username.
     * @param callback  callback for handling the response
     */
    public void assignPurchasesToUser(String userId, WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {
        // Uses a fresh subscription query, so only purchases the store currently reports are
        // assigned to the user.
        purchaseRegistrationHelper.assignPurchasesToUser(userId, billingHelper.querySubscriptions(false), callback);
    }
}
