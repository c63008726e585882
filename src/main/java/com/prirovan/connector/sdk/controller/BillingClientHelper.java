package com.prirovan.connector.sdk.controller;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Responsible for managing the service connection to the provider billing client.
 *
 */
class BillingClientHelper implements PurchasesUpdatedListener {

    // in app billing
    private  BillingClient billingClient;
    private Context context;

    // state preferences
    private PurchasePreferences preferences;

    // setup and events listeners
    private InitInAppPurchasesListener initListener;
    private BillingEventsListener billingEventsListener;




    public BillingClientHelper(Context context, PurchasePreferences preferences, InitInAppPurchasesListener initListener, BillingEventsListener billingEventsListener) {

        this.context = context;
        this.preferences = preferences;
        this.initListener = initListener;
        this.billingEventsListener = billingEventsListener;
    }

    /**
     * Callback reporting events from in app purchases service.
     */
    private BillingClientStateListener billingClientListener = new BillingClientStateListener() {

        @Override
        public void onBillingServiceDisconnected() {

            C1Logger.verbose("InAppBilling disconnected");
            // The client is dropped on disconnect so isBillingReady reports false and
            // initBillingClient builds a fresh client on the next call.
            if (billingClient != null) {
                billingClient.endConnection();
                billingClient = null;
            }
            if (initListener != null) {

                // Listeners implementing InitInAppPurchasesListener3 get a dedicated disconnect
                // notice; older listeners see the disconnect as a failure.
                if (initListener instanceof InitInAppPurchasesListener3)
                {
                    ((InitInAppPurchasesListener3) initListener).onPurchaseServiceDisconnected();
                }
                else
                {
                    initListener.onFailure(new Exception("Purchase service disconnected."));
                }

            }
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            C1Logger.info("Connected BillingClient (Response Code " + responseCode + ")");

            // Response code 0 is success; billingEventsListener is only told about a working
            // connection, never about a failed setup.
            if (responseCode == 0) {
                if (initListener != null) {
                    initListener.onPurchaseServiceConnected();
                }
                billingEventsListener.onBillingConnected();
            } else if (initListener != null) {
                initListener.onFailure(new Exception("Billing setup failed with code: " + responseCode));
            }
        }
    };





    /**
     * Converts a list of Purchase objects into a hash map of PurchaseItem objects that can be used by the app.
     *
     * @param purchases List of purchase objects to be mapped as purchased items.
     * @return          Map object
     */
    private Map<String, PurchasedItem> mapPurchasesToPurchasedItems(List<Purchase> purchases) {
        Map<String, PurchasedItem> purchasesHashmap = new HashMap<>();
        for (Purchase purchase : purchases) {
            String productId = purchase.getSkus().get(0);
            String orderId = purchase.getOriginalJson();
            String subscription = purchase.getSignature();
            PurchasedItem purchasedItem =  new PurchasedItem(productId, orderId, subscription);
            // Keyed by product id, so a later purchase of the same product replaces an earlier one
            // in the map.
            purchasesHashmap.put(productId, purchasedItem);
        }
        return purchasesHashmap;

    }

    /**
     * Acknowledges a purchase.
     * @param purchase to be acknowledged.
     * @param acknowledgePurchaseListener User callback for result.
     */
    public void acknowledgePurchase(Purchase purchase, AcknowledgePurchaseListener acknowledgePurchaseListener) {


        // When billing is not ready the listener is answered at once with code -1 and no purchase,
        // and no acknowledge request is sent.
        if (!isBillingReady()) {
            BillingResult result = BillingResult.newBuilder().setResponseCode(-1).setDebugMessage("").build();
            acknowledgePurchaseListener.onAcknowledge(result, null);
            return;
        }
        String purchaseToken = purchase.getPurchaseToken();
        if (purchaseToken == null)
            throw new IllegalArgumentException("Purchase token must be set");

        // create parameters for acknowledge action
        AcknowledgePurchaseParams acknowledgeParams;
        acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();


        // Acknowledge the purchase asynchronously.
        this.billingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseResponseListener() {

            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {

                C1Logger.verbose("[acknowledgePurchase] acknowledged purchase: " + purchase.getSkus().get(0) + " success: " + (result.getResponseCode() == 0) + " responseCode: " + result.getResponseCode());

                // response code 0 is success.
                if (result.getResponseCode() == 0) {
                    // look for the matching purchase and notify the latest on success
                    List<Purchase> latestPurchases = querySubscriptions(false);
                    for (Purchase latestPurchase  : latestPurchases) {
                        if (purchase.getOrderId().equals(latestPurchase.getOrderId())) {
                            acknowledgePurchaseListener.onAcknowledge(result, latestPurchase);
                        }
                    }
                } else {
                    acknowledgePurchaseListener.onAcknowledge(result, null);
                }
            }
        });

    }

    /**
     * Disconnects the service.
     */
    public void disconnect() {

        if ( this.billingClient != null ) {
            this.billingClient.endConnection();
            billingClient = null;
        }
    }




    /***
     * Init the BillingClient
     */
    public void initBillingClient() {

        // A new client is only created when none exists; an existing client that is not yet ready
        // is left alone and initListener gets no call.
        if (billingClient == null) {

            // Get BillingClient
            billingClient = BillingClientFactory.createBillingClient(context, this);

            // Init connection
            billingClient.startConnection(billingClientListener);
        } else if (billingClient.isReady()) {

            //was previously initialized
            if (initListener != null)
                initListener.onPurchaseServiceConnected();
        }
    }

    /**
     * Initiates the async query from in app purchases provider to trigger the purchase UI.
     *
     * @param activity  Calling activity object.
     * @param productId Item to be purchased
     */
    public void makePurchase(final Activity activity, final String productId) {

        if (!isBillingReady()) {
            C1Logger.verbose("[makePurchase] In app billing service not available");
            billingEventsListener.onPurchaseFailure(10001,
                    "[makePurchase] BillingClient not available", false);
            return;
        }

        // Clear preceding assignments for this product
        preferences.deletePrecedingAssignments(productId);

        // Query and purchase
        List<String> productIdList = Collections.singletonList(productId);

        // set up new query for product details.
        SkuDetailsParams.Builder paramsBuilder =
                SkuDetailsParams.newBuilder();

        // put the list of available choices into an SkuDetailsParams object
        // and set the type of skus as FOR SUBSCRIPTIONS
        paramsBuilder.setSkusList(productIdList);
        paramsBuilder.setType("subs");

        // tell the billing client to query for the details of the selected subscription
        // for this, we must provide the SkuDetailParams object that we created above
        // and then create a SkuDetailsResponseListener
        // which will receive a list of SkuDetails objects if the query is successful.
        billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {

                // in the case that the query was unsuccessful, we want to notify the listener
                if (responseCode.getResponseCode() != 0) {
                    billingEventsListener.onPurchaseFailure(10002,
                            "[makePurchase] failed to query SkuDetails with BillingResponseCode: (" + responseCode.getResponseCode() + ") and message: " + responseCode.getDebugMessage(), false);

                    // in the case that our returned list of data objects is empty, we want to notify the listener
                } else if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    billingEventsListener.onPurchaseFailure(10003,
                            "[makePurchase] failed to query: " + productId, false);

                    // if everything looks good, we want to go ahead and launch the billing window
                } else {

                    // log that we did indeed find the product we were looking for
                    C1Logger.verbose("[makePurchase] start flow for: " + productId);

                    // since the query was successful, we get the first subscription from the list of SkuDetails
                    // that we received from the query
                    BillingFlowParams.Builder builder;
                    builder = BillingFlowParams.newBuilder();
                    // Only the first returned entry is used, since the query asks for a single
                    // product id.
                    SkuDetails skuDetails = skuDetailsList.get(0);
                    ArrayList<SkuDetails> skuDetailsArrayList = new ArrayList<>();
                    skuDetailsArrayList.add(skuDetails);

                    builder.setSkuDetails(skuDetailsArrayList.get(0));
                    BillingFlowParams flowParams = builder.build();

                    // finally, we send off the request to the billing client
                    // which will then start up the payment flow from the given activity.
                    // The outcome is reported through onPurchasesUpdated.
                    BillingResult flowResult = billingClient.launchBillingFlow(activity, flowParams);

                    // if the result fails, we want to notify the listener
                    if (flowResult.getResponseCode() != 0) {
                        billingEventsListener.onPurchaseFailure(10003,
                                "[makePurchase] failed to launch billing flow. " + flowResult.getDebugMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Callback reporting result of the user purchase action.
     *
     * @param responseCode The response code associated with the operational result.
     * @param purchases    The list of purchase objects completed by the user at the given time (thus, for subscriptions,
     *                     there should be at most one purchase even if this is internally a list).
     */
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
        int responseCodeInt = responseCode.getResponseCode();
        C1Logger.info("[onPurchasesUpdated] with code: (" + responseCodeInt + ")");

        // response code 0 is success.
        if (responseCodeInt == 0 && purchases != null) {
            C1Logger.info("[onPurchasesUpdated] processing: " + purchases.size() + " purchases");

            // invoke success flow for the first correct (paid) purchase
            for (Purchase purchase : purchases) {
                // Only a purchase whose state is 1 counts as paid; the first one found is reported
                // and the rest are ignored.
                if (purchase.getPurchaseState() == 1) {
                    billingEventsListener.onPurchaseSuccess(purchase);
                    return;
                }
            }
            // Reached when the call succeeded but no purchase in the list had state 1, including
            // an empty list.
            billingEventsListener.onPurchaseFailure(10005,
                    "[onPurchasesUpdated] failed to obtain purchase with completed payment.", false);

            // handle any other error codes.
        } else {
            C1Logger.verbose("[onPurchasesUpdated] Error on purchase request (" + responseCode.getResponseCode() + ")");
            // Any non-zero code, or code 0 with a null list, is reported with userCancelled set to
            // true.
            billingEventsListener.onPurchaseFailure(responseCodeInt,
                    "[onPurchasesUpdated] failed with BillingResponseCode: (" + responseCode.getResponseCode() + ") and message: " + responseCode.getDebugMessage(), true);
        }
    }

    /**
     * In app billing client interface to query the current available subscriptions.
     *
     * @param productIds List of identifiers to retrieve information from.
     * @param callback User callback to finish up the asynchronous operation.
     */
    public void queryAvailableSubscriptions(List<String> productIds, final WebServiceCallback<List<SkuDetails>> callback) {

        // check if billing is ready.
        if (isBillingReady()) {

            // construct subscriptions query.
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
            paramsBuilder.setSkusList(productIds);
            paramsBuilder.setType("subs");

            // receive results from the in-app billing client.
            billingClient.querySkuDetailsAsync(paramsBuilder.build(),new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {

                    // decide if data was correctly retrieved
                    int resultCode = responseCode.getResponseCode();

                    // response code 0 is success.
                    if (resultCode == 0) {
                        // A null list on success is turned into an empty list so callers never
                        // receive null.
                        callback.onSuccess(ApiResponseStatus.OK,  skuDetailsList==null?new ArrayList<SkuDetails>(): skuDetailsList);
                    } else {
                        callback.onFailure(new Exception("[queryAvailableSubscriptions] failed with code: (" + responseCode.getResponseCode() + ")"));
                    }
                }
            });
        } else {
            callback.onFailure(new Exception("Billing client unavailable"));
        }
    }

    /**
     * Requests PurchaseItem objects of the customer for subscriptions.
     */
    public Map<String, PurchasedItem> queryPurchasedItems() {
        Map<String, PurchasedItem> purchasedItems = new HashMap<>();

        // check connection status
        if (!isBillingReady()) {
            C1Logger.verbose("In app billing client not ready");
        } else {

            // listen to results.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
            int errorCode = purchasesResult.getBillingResult().getResponseCode();
            if (errorCode == 0) {
                List<Purchase> purchases = querySubscriptions(false);
                purchasedItems = mapPurchasesToPurchasedItems(purchases);
            }else{
                C1Logger.verbose("Error requesting purchased items (Response Code "+errorCode+")");
            }
        }
        return purchasedItems;
    }

    /**
     * Query purchases via established in app billing client to obtain the list of purchases done by the user.
     *
     * @param nullOnError Indicates if null may be returned instead of an empty list when no result is available.
     * @return a list containing the purchases, null for invalid
     * or an empty list (including any other possible failure) indicating zero available results.
     */
    public List<Purchase> querySubscriptions(boolean nullOnError) {
        // check connection status to see if it's ready
        if (!isBillingReady()) {
            // With nullOnError false the caller always gets a list, empty when billing is
            // unavailable or the list is null.
            return nullOnError?null:new LinkedList<Purchase>();
        }
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        return (nullOnError || purchases!=null)?purchases:new LinkedList<Purchase>();
    }

    public boolean isBillingReady() {
        return billingClient != null && billingClient.isReady();
    }

    public interface AcknowledgePurchaseListener {
        void onAcknowledge(BillingResult result, Purchase purchase);
    }

    /**
     * Callback to notify significant events in the purchase subscription process.
     */
    public interface BillingEventsListener {
        void onBillingConnected();

        void onPurchaseFailure(int responseCode, String errorMessage, boolean userCancelled);

        void onPurchaseSuccess(Purchase purchase);
    }
}
