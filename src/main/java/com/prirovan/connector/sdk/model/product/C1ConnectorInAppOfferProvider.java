/*
 * Keeps the app's list of in-app offers in step with the backend and the billing store, and
 * persists it to SharedPreferences. refreshInAppOffers fetches the backend offer list, marks
 * whether its JSON differs from the last saved one, then opens a billing connection and queries
 * the store for those subscription SKUs; the store's answer replaces the in-memory list, which is
 * saved and reported to the refresh listener. If the backend call fails, the in-memory or saved
 * list is reported instead, flagged as restored. inAppOffersLock guards the offer list and
 * connectionLock guards the shared BillingClient and the queue of actions waiting for it to
 * connect.
 */
package com.prirovan.connector.sdk.model.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prirovan.connector.sdk.controller.BillingClientFactory;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRefreshStoreProductResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceException;
import com.prirovan.connector.sdk.util.ModelPrinter;
import com.prirovan.connector.sdk.web.NetworkSecurity;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class C1ConnectorInAppOfferProvider implements PurchasesUpdatedListener {
    private static final String IN_APP_OFFERS_PREFERENCES = "com.prirovan.connector.sdk.inAppOffers";
    private static final String KEY_IN_APP_OFFERS = "c1_connector_in_app_offers";
    private static final String REFRESH_OFFERS_HASH = "c1_connector_in_app_offers_md5_hash";
    private BillingClient billingClient;
    /**
     * Receives every refresh result; it may be null, in which case results are dropped.
     */
    private WebServiceCallback<C1ConnectorRefreshedInAppOffers> inAppOffersRefreshListener;
    private List<C1ConnectorInAppOffer> inAppOffers;
    /**
     * Actions waiting for the current connection attempt; each callback replaces the list, so
     * every queued action runs at most once per attempt.
     */
    private List<BillingConnectionListener> connectionListeners = new ArrayList<>();
    private final Object connectionLock = new Object();
    private final Object inAppOffersLock = new Object();
    /**
     * Runs under connectionLock, so no new action can be queued while the waiting ones are
     * notified and the queue is reset.
     */
    private BillingClientStateListener connectionStateListener =
            new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    C1Logger.info("In app billing service disconnected");
                    synchronized (connectionLock) {
                        // closing the billing client
                        // better safe than sorry, start all over
                        if (billingClient != null) {
                            billingClient.endConnection();
                            billingClient = null;
                        }
    
                        for (BillingConnectionListener listener : connectionListeners) {
                            listener.onFailure(-1);
                        }
                        // clear all listeners
                        connectionListeners = new ArrayList<>();
                    }
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    synchronized (connectionLock) {
                        int responseCode = billingResult.getResponseCode();
                        C1Logger.info(
                                "Billing setup finished (Response Code " + responseCode + ")");
    
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            for (BillingConnectionListener listener : connectionListeners) {
                                listener.onConnected();
                            }
                        } else {
                            for (BillingConnectionListener listener : connectionListeners) {
                                listener.onFailure(responseCode);
                            }
                        }
    
                        // Regardless of whether we are connected or not
                        // clear all listeners
                        connectionListeners = new ArrayList<>();
                    }
                }
            };
    private Context context;
    private WebService webService;
    private C1ConnectorSettings connectorSettings;
    private SharedPreferences sharedPreferences;
    
    public C1ConnectorInAppOfferProvider(Context context,
            WebService webService,
            C1ConnectorSettings connectorSettings) {
        this.context = context;
        this.webService = webService;
        this.connectorSettings = connectorSettings;
        this.sharedPreferences = context
                .getSharedPreferences(IN_APP_OFFERS_PREFERENCES, Context.MODE_PRIVATE);
    }
    
    /**
     * Callers must hold a non-null inAppOffers list; the lock is reentrant, so calling this from
     * updateAndPersistInAppOffers is allowed.
     */
    private void addProductToInAppOffers(SkuDetails skuDetails) {
        synchronized (inAppOffersLock) {
            C1ConnectorInAppOffer newInAppOffer = new C1ConnectorInAppOffer();
            newInAppOffer.setSkuDetailsInformation(skuDetails);
            inAppOffers.add(newInAppOffer);
        }
    }
    
    /**
     * Executes an action against a connected {@link BillingClient}. This method handles connection
     * cases transparently. If a connection could not be established an error callback is called.
     *
     * @param listener Listener defining which action to execute
     */
    private void executeOnConnected(BillingConnectionListener listener) {
        // Three cases: no client yet, so queue the action and start connecting; a ready client, so
        // run the action at once while still holding the lock; a client still connecting, so queue
        // the action for onBillingSetupFinished.
        synchronized (connectionLock) {
            if (billingClient == null) {
                connectionListeners.add(listener);
                billingClient = BillingClientFactory.createBillingClient(context, this);
                billingClient.startConnection(connectionStateListener);
            } else {
                if (billingClient.isReady()) {
                    listener.onConnected();
                } else {
                    connectionListeners.add(listener);
                }
            }
        }
    }
    
    /**
     * Builds a new Moshi each call; the same adapter shape is used for saving, restoring and the
     * change check, so their JSON stays comparable.
     */
    private JsonAdapter<List<C1ConnectorInAppOffer>> getC1ConnectorInAppOfferJsonAdapter() {
        Moshi.Builder moshiBuilder = new Moshi.Builder();
        Moshi moshi = moshiBuilder.build();
        JsonAdapter<List<C1ConnectorInAppOffer>> jsonAdapter =
                moshi.adapter(Types.newParameterizedType(List.class, C1ConnectorInAppOffer.class));
        return jsonAdapter;
    }

    /**
     * Keeps the order and any duplicates of the backend offers; a response with no offer list
     * gives an empty SKU list.
     */
    private List<String> getIdentifiers(C1ConnectorGetInAppOffersResponse inAppOffersResponse) {
        List<String> identifiers = new ArrayList<>();
        List<C1ConnectorInAppOffer> inAppOffers =
                inAppOffersResponse.getOffers() == null ? new ArrayList<>()
                        : inAppOffersResponse.getOffers();
    
        for (C1ConnectorInAppOffer inAppOffer : inAppOffers) {
            identifiers.add(inAppOffer.getIdentifier());
        }
    
        return identifiers;
    }
    
    /**
     * Handles failure of a billing call by calling the callback with the responding exception.
     *
     * @param callback                Callback to be called
     * @param billingResponseCodeCode Response code from the billing response
     * @param <T>                     Type of the original callback
     */
    private <T> void handleBillingFailure(WebServiceCallback<T> callback, int billingResponseCodeCode) {
        // Store errors become WebServiceExceptions with HTTP-style codes for a lost service (503)
        // and bad parameters (400); every other code yields a plain Exception carrying the code.
        switch (billingResponseCodeCode) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                callback.onFailure(new WebServiceException(503,
                        "Service unavailable! Response failed with BillingResponse code: "
                                + billingResponseCodeCode));
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                callback.onFailure(new WebServiceException(400, "Wrong parameters! Response failed with BillingResponse code: " + billingResponseCodeCode));
                break;
            default:
                callback.onFailure(new Exception("Response failed with BillingResponse code: " + billingResponseCodeCode));
                break;
        }
    }
    
    /**
     * This method checks whether any C1Connect product properties have changed. For that it
     * compares the previously saved JSON serialization of the product list with the one created
     * from the current product list from C1Connect.
     * If the function detects a change of the product list, the saved shared preference
     * is being updated.
     *
     * @param inAppOffers Current IapOffers
     * @return true if the current product list differs from the saved one
     */
    private boolean hasProductsHashChanged(List<C1ConnectorInAppOffer> inAppOffers) {
        // The default empty string never equals a serialized list, so the very first call reports
        // a change and stores the value.
        String oldMd5Hash = sharedPreferences.getString(REFRESH_OFFERS_HASH, "");
        String newMd5Hash = getC1ConnectorInAppOfferJsonAdapter().toJson(inAppOffers);
        NetworkSecurity.generateMD5(newMd5Hash);

        // current c1-product list changed
        if (!oldMd5Hash.equals(newMd5Hash)) {
            saveStringPreference(REFRESH_OFFERS_HASH, newMd5Hash);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * apply() writes in the background, so the stored JSON may lag slightly behind the in-memory
     * list.
     */
    private void persistInAppOffers(List<C1ConnectorInAppOffer> inAppOffers) {
        synchronized (inAppOffersLock) {
            JsonAdapter<List<C1ConnectorInAppOffer>> jsonAdapter = getC1ConnectorInAppOfferJsonAdapter();
            String inAppOffersJsonString = jsonAdapter.toJson(inAppOffers);
            C1Logger.info("persist InAppOffers JSON: " + inAppOffersJsonString);
            saveStringPreference(KEY_IN_APP_OFFERS, inAppOffersJsonString);
        }
    }
    
    /**
     * Loads from storage only when nothing is in memory; a missing, empty or unparseable entry
     * leaves the list null. Restored offers carry cached fields but no SkuDetails.
     */
    private void restoreInAppOffers() {
        synchronized (inAppOffersLock) {
            if (inAppOffers != null) {
                return;
            }
            JsonAdapter<List<C1ConnectorInAppOffer>> jsonAdapter = getC1ConnectorInAppOfferJsonAdapter();
            String inAppOffersJsonString = sharedPreferences.getString(KEY_IN_APP_OFFERS, null);
            C1Logger.info("retrieve InAppOffers JSON: " + inAppOffersJsonString);
            if (!TextUtils.isEmpty(inAppOffersJsonString)) {
                try {
                    inAppOffers = jsonAdapter.fromJson(inAppOffersJsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                    inAppOffers = null;
                }
            }
        }
    }
    
    private void saveStringPreference(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    
    /**
     * With override, or no list yet, the list is rebuilt from the store data alone, so offers the
     * store did not return are dropped. Otherwise offers are merged by identifier: a match is
     * updated in place, keeping its position, and new SKUs are appended. Either way the result is
     * then persisted.
     */
    private void updateAndPersistInAppOffers(List<SkuDetails> skuDetailsList, boolean override) {
        synchronized (inAppOffersLock) {
            if (inAppOffers == null || override) {
                inAppOffers = new ArrayList<>();
                for (SkuDetails skuDetails : skuDetailsList) {
                    addProductToInAppOffers(skuDetails);
                }
            } else {
                for (SkuDetails skuDetails : skuDetailsList) {
                    C1ConnectorInAppOffer inAppOfferFromSkuDetails = new C1ConnectorInAppOffer();
                    inAppOfferFromSkuDetails.setSkuDetailsInformation(skuDetails);
                    // contains and indexOf both use the identifier-only equals, so the temporary
                    // offer finds the stored one with the same SKU.
                    if (inAppOffers.contains(inAppOfferFromSkuDetails)) {
                        int indexOfOffer = inAppOffers.indexOf(inAppOfferFromSkuDetails);
                        C1ConnectorInAppOffer offer = inAppOffers.get(indexOfOffer);
                        offer.setSkuDetailsInformation(skuDetails);
                    } else {
                        addProductToInAppOffers(skuDetails);
                    }
                }
            }
            persistInAppOffers(inAppOffers);
        }
    }
    
    /**
     * Linear scan returning the first offer with that identifier, or null if none is loaded. It
     * does not load from storage, so before a refresh or a failed backend call it returns null
     * even when a saved list exists.
     */
    public C1ConnectorInAppOffer getInAppOffer(String productIdentifier) {
        synchronized (inAppOffersLock) {
            if (inAppOffers == null) {
                return null;
            }
            for (C1ConnectorInAppOffer inAppOffer : inAppOffers) {
                if (inAppOffer.getIdentifier().equals(productIdentifier)) {
                    return inAppOffer;
                }
            }
            return null;
        }
    }
    
    /**
     * Returns null both when the offer is unknown and when it has no store data, such as an offer
     * read back from storage.
     */
    public SkuDetails getStoreProduct(String productIdentifier) {
        synchronized (inAppOffersLock) {
            C1ConnectorInAppOffer inAppOffer = getInAppOffer(productIdentifier);
            if (inAppOffer != null && inAppOffer.getStoreProduct() != null) {
                return inAppOffer.getStoreProduct();
            }
            return null;
        }
    }
    
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Purchase updates are only logged here; the count treats a null list as zero purchases.
        int purchaseCount = purchases == null ? 0 : purchases.size();
        C1Logger.error("received onPurchasesUpdated() with code: " +
                billingResult.getResponseCode() + " #purchases: " + purchaseCount);
    }
    
    /**
     * Set the listener only after the settings are in place: with the START trigger this call
     * starts a refresh at once, and that refresh reports to this listener.
     */
    public void setOnRefreshInAppOffersListener(WebServiceCallback<C1ConnectorRefreshedInAppOffers>
            onRefreshInAppOffersListener) {
        this.inAppOffersRefreshListener = onRefreshInAppOffersListener;
        
        if (connectorSettings.getInAppOfferSyncTrigger() == C1ConnectorProductSyncTrigger.START) {
            refreshInAppOffers(C1ConnectorProductSyncTrigger.START);
        }
    }

    /**
     * Runs once the billing connection is ready, or reports a failure code to the refresh listener
     * if it cannot connect.
     */
    private void queryAndUpdateAvailableProducts(C1ConnectorGetInAppOffersResponse inAppOffersResponse,
                                                 C1ConnectorProductSyncTrigger trigger) {
        // Querying the store requires an open connection
        executeOnConnected(new BillingConnectionListener() {
            @Override
            public void onConnected() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(getIdentifiers(inAppOffersResponse))
                        .setType(BillingClient.SkuType.SUBS)
                        .build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        int responseCode = billingResult.getResponseCode();
                        C1Logger.info(
                                "queried SkuDetails from store with response: " + responseCode);
        
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            // A null store list is treated as empty, which still replaces the
                            // in-memory list with an empty one.
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            // Override is true, so the store's answer becomes the whole offer
                            // list.
                            updateAndPersistInAppOffers(list, true);
                            if (inAppOffersRefreshListener != null) {
                                // The response sent to the listener has its offers replaced by the
                                // store data; the change flag set earlier from the backend list is
                                // kept.
                                inAppOffersResponse.overwriteOffers(list);
                                inAppOffersRefreshListener.onSuccess(
                                        ApiResponseStatus.OK,
                                        new C1ConnectorRefreshedInAppOffers(
                                                inAppOffersResponse,
                                                trigger,
                                                false)
                                );
                            }
                        } else if (inAppOffersRefreshListener != null) {
                            // A store error reaches the listener as a failure, even though the
                            // backend list has already been stored in memory.
                            handleBillingFailure(inAppOffersRefreshListener, responseCode);
                        }
                    }
                });
            }
        
            @Override
            public void onFailure(int billingResponseCode) {
                if (inAppOffersRefreshListener != null) {
                    handleBillingFailure(inAppOffersRefreshListener, billingResponseCode);
                }
            }
        });
    }
    
    /**
     * Asks the backend for the offers of the configured store and app; all results reach the
     * callback below asynchronously.
     */
    public void refreshInAppOffers(C1ConnectorProductSyncTrigger trigger) {
        webService.getAvailableInAppOffers(connectorSettings.getStoreId(),
                connectorSettings.getAppId(),
                new WebServiceCallback<C1ConnectorGetInAppOffersResponse>() {
                    @Override
                    public void onCancel() {
                        if (inAppOffersRefreshListener != null) {
                            inAppOffersRefreshListener.onCancel();
                        }
                    }
            
                    @Override
                    public void onFailure(Exception e) {
                        synchronized (inAppOffersLock) {
                            // A network failure falls back to the in-memory list or, if none, the
                            // saved one; the listener then gets success with isRestored true and
                            // no change, and only gets the original error when no list exists.
                            restoreInAppOffers();
                            if (inAppOffersRefreshListener != null) {
                                if (inAppOffers != null) {
                                    C1ConnectorGetInAppOffersResponse responseObject =
                                            new C1ConnectorGetInAppOffersResponse();
                                    responseObject.setOffers(inAppOffers);
                                    responseObject.setInAppOffersDidChange(false);
                                    // error retrieving inAppOffers over network
                                    // don't trigger error, send previous list of inAppOffers
                                    inAppOffersRefreshListener
                                            .onSuccess(ApiResponseStatus.OK,
                                                    new C1ConnectorRefreshedInAppOffers(
                                                            responseObject,
                                                            trigger,
                                                            true));
                                } else {
                                    inAppOffersRefreshListener.onFailure(e);
                                }
                            }
                        }
                    }
            
                    @Override
                    public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorGetInAppOffersResponse response) {
                        C1Logger.info("refreshInAppOffers(): retrieved product list");
                        // The change check runs against the backend list before the store is
                        // queried, and it saves the new value even if the store query later fails.
                        response.setInAppOffersDidChange(hasProductsHashChanged(response.getOffers()));
                        synchronized (inAppOffersLock) {
                            // Until the store answers, lookups see the backend offers as they
                            // arrived from the backend.
                            inAppOffers = response.getOffers();
                        }
                        queryAndUpdateAvailableProducts(response, trigger);
                    }
                });
    }
    
    /**
     * Queries the store for one subscription SKU and merges it into the list without dropping
     * other offers; if no list exists yet, the list starts with just this offer.
     */
    public void refreshStoreProduct(String identifier,
            WebServiceCallback<C1ConnectorRefreshStoreProductResponse> callback) {
        executeOnConnected(new BillingConnectionListener() {
            @Override
            public void onConnected() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(identifier))
                        .setType(BillingClient.SkuType.SUBS)
                        .build();
                billingClient.querySkuDetailsAsync(params,
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult result,
                                    List<SkuDetails> list) {
                                int responseCode = result.getResponseCode();
                                
                                C1Logger.info(
                                        "queried single SkuDetails from store with response: " +
                                                responseCode);
                                
                                if (responseCode == BillingClient.BillingResponseCode.OK) {
                                    SkuDetails skuDetails = null;
                                    // Only the first returned item is used; an empty answer still
                                    // reports success, with a null product and no change to the
                                    // list.
                                    if (list != null && list.size() >= 1) {
                                        skuDetails = list.get(0);
                                    }
                                    C1ConnectorRefreshStoreProductResponse responseObject =
                                            new C1ConnectorRefreshStoreProductResponse();
                                    responseObject.setProduct(skuDetails);
                                    if (skuDetails != null) {
                                        updateAndPersistInAppOffers(
                                                Collections.singletonList(skuDetails), false);
                                    }
                                    callback.onSuccess(ApiResponseStatus.OK,
                                            responseObject);
                                } else {
                                    handleBillingFailure(callback, responseCode);
                                }
                            }
                        });
            }


            @Override
            public void onFailure(int responseCode) {
                handleBillingFailure(callback, responseCode);
            }
        });
    }
    
    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
    
    /**
     * Listener for the connection state of the BillingClient. Actions passed to
     * executeOnConnected() are run once the connection has been established.
     */
    public interface BillingConnectionListener {
        
        /**
         * The connection to a BillingClient has been established successfully. Your actions must be
         * implemented inside this method to be called after the connection was established so that
         * you have access to the BillingClient instance.
         */
        void onConnected();
        
        /**
         * The connection to a BillingClient could not be established.
         *
         * @param responseCode The Error responseCode that lead to a disconnection.
         */
        void onFailure(int responseCode);
    }

}
