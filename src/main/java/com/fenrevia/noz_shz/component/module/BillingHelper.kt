/*
 * BillingHelper runs Google Play Billing subscription checks and purchases, driven by event-bus
 * requests and reporting back through event-bus events. Both requests start a fresh client
 * connection, and the connection's reason code picks what happens once setup returns OK. A
 * purchase request looks up the product details and then launches the billing flow on the activity
 * stored earlier; the result arrives in onPurchasesUpdated, which acknowledges the purchase. A
 * check request loads current subscription purchases, updates isUserSubscriber and productIds, and
 * then reads purchase history to refresh purchaseToken. Every change to the subscriber flag goes
 * through setIsUserSubscriber, so observers also get an OnSubscriptionChange event.
 */
package com.fenrevia.noz_shz.component.module

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

/**
 * Registered with the client as its PurchasesUpdatedListener, so results of launched billing flows
 * come back into onPurchasesUpdated.
 */
class BillingHelper(
    val appContext: Context,
    val eventBus: AppEventBus,
    val sharedPreferences: SharedPreferencesModule,
) : PurchasesUpdatedListener {

    /**
     * SupervisorJob keeps a failure in one event collector from cancelling the other collector
     * that shares this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Assigned once by initBillingClient during init; every connect, query and acknowledge goes
     * through this one client.
     */
    lateinit var billingClient: BillingClient
        private set

    /**
     * Set by purchaseSubscription and read later, when product details arrive; if it is null at
     * that point, no billing flow is launched and no OnPurchaseStarted event is posted.
     */
    private var currentActivity: Activity? = null

    /**
     * Changed only by setIsUserSubscriber, so each change also reaches the event bus.
     */
    var isUserSubscriber = false
        private set

    interface IBillingOperations {
        fun onPurchaseStarted(skuDetails: SkuDetails)
        fun onPurchaseSuccessful(purchase: Purchase)
        fun onPurchaseFailed(debugMessage: String)
    }

    interface OnfetchPurchasedProductsComplete {
        fun onfetchPurchasedProductsComplete(
            fetchPurchasedProductsFailed: Boolean,
            purchases: List<Purchase>?
        )
    }

    interface OnBillingCheckComplete {
        fun onCheckComplete(checkStatus: Boolean)
    }

    /**
     * Written when an acknowledgement succeeds and when a history record for the checked id has a
     * non-empty token; the later write wins.
     */
    var purchaseToken = ""
    /**
     * The check path sets this as soon as the connection starts, while the purchase path sets it
     * only after the product details match.
     */
    var lastSubscriptionId = ""

    /**
     * Holds the product ids of PURCHASED-state purchases from the latest successful status check.
     */
    var productIds = listOf<String>()
        private set

    companion object {
        /**
         * These codes tell the shared connection callback which follow-up query to run once setup
         * succeeds.
         */
        private const val BILLING_CLIENT_CONNECTION_REASON_PURCHASE = 1
        private const val BILLING_CLIENT_CONNECTION_REASON_CHECK = 2
    }

    init {
        lastSubscriptionId = ""

        // collectLatest cancels an unfinished block when a new event arrives, but each block only
        // starts an asynchronous connection, so earlier requests still finish. Events with a null
        // subscriptionId are dropped.
        scope.launch {
            eventBus.events
                .filterIsInstance<AppEvent.CheckInappSubscription>()
                .collectLatest { event ->
                    val subscriptionId = event.subscriptionId ?: return@collectLatest
                    checkAndUpdateSubscriptionStatus(subscriptionId)
                }
        }

        scope.launch {
            eventBus.events
                .filterIsInstance<AppEvent.PurchaseInappSubscription>()
                .collectLatest { event ->
                    val subscriptionId = event.subscriptionId ?: return@collectLatest
                    purchaseSubscription(subscriptionId, event.activity)
                }
        }

        // The client and the callback adapter are both set here, before any connection callback
        // can use them.
        initBillingClient()
        setBillingOperationsCallbackEventBus()
        productIds = emptyList()
        purchaseToken = ""
    }

    /**
     * Walks the ContextWrapper chain through baseContext and returns the first ComponentActivity.
     * It returns null once it reaches a context that is not a wrapper.
     */
    private fun getComponentActivity(context: Context): ComponentActivity? {
        var currentContext = context
        while (currentContext is ContextWrapper) {
            if (currentContext is ComponentActivity) {
                return currentContext
            }
            currentContext = currentContext.baseContext
        }
        return null
    }

    private fun initBillingClient() {
        Timber.d("initBillingClient")

        // enablePendingPurchases lets pending purchases be reported; they are only acknowledged
        // after they reach the PURCHASED state.
        billingClient = BillingClient.newBuilder(appContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Filled in during init with the event-bus adapter below, so the query and acknowledge
     * callbacks can call it without a null check.
     */
    private lateinit var billingCallback: IBillingOperations

    private fun setBillingOperationsCallback(
        callback: IBillingOperations
    ) {
        billingCallback = callback
    }

    private fun setBillingOperationsCallbackEventBus() {
        // This adapter turns each billing outcome into an AppEvent on the bus; only
        // onPurchaseStarted does billing work itself.
        setBillingOperationsCallback(object : BillingHelper.IBillingOperations {
            override fun onPurchaseStarted(skuDetails: SkuDetails) {
                Timber.d("onPurchaseStarted:...................")

                val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()

                // The started event is posted only when an activity was available to launch the
                // flow.
                currentActivity?.let {
                    billingClient.launchBillingFlow(
                        it,
                        flowParams
                    )
                    eventBus.postEvent(AppEvent.OnPurchaseStarted(skuDetails))
                }
            }

            override fun onPurchaseSuccessful(purchase: Purchase) {
                Timber.d("onPurchaseSuccessful, purchaseToken:" + (purchase.purchaseToken))
                eventBus.postEvent(AppEvent.OnPurchaseSuccessful(purchase))
            }

            override fun onPurchaseFailed(debugMessage: String) {
                Timber.d("onPurchaseFailed. debugMessage: $debugMessage")
                eventBus.postEvent(AppEvent.OnPurchaseFailed(debugMessage))
            }
        })
    }

    /**
     * Acknowledges a purchase only when its state is PURCHASED (1) and it is not yet acknowledged.
     * Other purchases get no callback, so no success, failure or subscriber change comes from
     * them. A response code of 0 (OK) sets the subscriber flag, stores the token and posts
     * success; any other code posts failure with the debug message.
     */
    private fun acknowledgePurchaseWithGoogle(purchase: Purchase) {
        Timber.d("acknowledgePurchaseWithGoogle....")

        val callback = AcknowledgePurchaseResponseListener { billingResult ->
            Timber.d("acknowledgePurchaseWithGoogle : billingResult:$billingResult")
            if (billingResult.responseCode == 0) {
                Timber.d("acknowledgePurchaseWithGoogle : billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK")
                setIsUserSubscriber(true)
                purchaseToken = purchase.purchaseToken
                billingCallback.onPurchaseSuccessful(purchase)
            } else {
                billingCallback.onPurchaseFailed(billingResult.debugMessage)
            }
        }

        if (purchase.purchaseState == 1) {
            Timber.d("acknowledgePurchaseWithGoogle : Purchase.PurchaseState.PURCHASED")
            if (!purchase.isAcknowledged) {
                Timber.d("acknowledgePurchaseWithGoogle : Purchase start acknowledging.......")
                val purchaseToken = (purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set"))

                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build()

                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams, callback
                )
            }
        }
    }

    fun closeBillingClient() {
        billingClient.endConnection()
    }

    /**
     * Queries subscription purchases and reduces the result to a failure flag plus a list; on any
     * non-OK response the list passed on is null.
     */
    private fun fetchPurchasedProducts(
        onfetchPurchasedProductsCompleteCallback: OnfetchPurchasedProductsComplete
    ) {
        val callback = PurchasesResponseListener { result, purchases ->
            if (result.responseCode == 0) {
                onfetchPurchasedProductsCompleteCallback.onfetchPurchasedProductsComplete(
                    false,
                    purchases
                )
            } else {
                onfetchPurchasedProductsCompleteCallback.onfetchPurchasedProductsComplete(
                    true,
                    null
                )
            }
        }

        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, callback)
    }

    /**
     * Starts a new connection on every call. BILLING_UNAVAILABLE and SERVICE_UNAVAILABLE change
     * nothing. Any other non-OK code clears the subscriber flag, but only for a status check: a
     * check that gets ERROR posts OnSubscriptionChange(false), while a purchase that gets ERROR
     * leaves everything as it was.
     */
    private fun startBillingClientConnection(
        reasonToConnect: Int,
        subscriptionId: String,
        onBillingCheckComplete: OnBillingCheckComplete? = null
    ) {
        Timber.d("startBillingClientConnection...")
        billingClient.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                        // Nothing to do while billing is unavailable
                    }
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                        // Nothing to do while the billing service is unavailable
                    }
                    BillingClient.BillingResponseCode.OK -> {

                        Timber.d("startBillingClientConnection : Billing Ready!")
                        when (reasonToConnect) {
                            BILLING_CLIENT_CONNECTION_REASON_PURCHASE -> {
                                Timber.d("startBillingClientConnection : Billing Ready! BILLING_CLIENT_CONNECTION_REASON_PURCHASE")
                                querySkuDetails(subscriptionId)
                            }
                            BILLING_CLIENT_CONNECTION_REASON_CHECK -> {
                                Timber.d("startBillingClientConnection : Billing Ready! BILLING_CLIENT_CONNECTION_REASON_CHECK")
                                querySubscriptionsStatus(subscriptionId, onBillingCheckComplete)
                            }
                        }
                    }
                    else -> {
                        if (reasonToConnect == BILLING_CLIENT_CONNECTION_REASON_CHECK) {
                            setIsUserSubscriber(false)
                        }
                    }
                }

            }
            // A disconnect is only logged; nothing retries, so a later request has to start its
            // own connection.
            override fun onBillingServiceDisconnected() {
                Timber.d("startBillingClientConnection : Billing Setup Failed!")

            }
        })
    }

    /**
     * The activity is stored before connecting because launchBillingFlow runs only after the
     * connection and details query complete.
     */
    fun purchaseSubscription(subscriptionId: String, currentActivity: Activity?) {
        this.currentActivity = currentActivity
        startBillingClientConnection(
            BILLING_CLIENT_CONNECTION_REASON_PURCHASE,
            subscriptionId,
            null
        )
    }

    /**
     * Both callers pass no completion callback, so the outcome can only be observed through
     * isUserSubscriber and OnSubscriptionChange events.
     */
    fun checkAndUpdateSubscriptionStatus(subscriptionId: String) {
        Timber.d("checkSubscriptionStatus")
        startBillingClientConnection(
            BILLING_CLIENT_CONNECTION_REASON_CHECK,
            subscriptionId,
            null
        )
        lastSubscriptionId = subscriptionId
    }

    private fun querySkuDetails(subscriptionId: String) {

        Timber.d("querySkuDetails...")

        // The query asks for this one id, and the loop below still matches on sku before starting
        // the purchase.
        val skuList = ArrayList<String>()
        skuList.add(subscriptionId)
        val params =
            SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)

        // A non-OK response, a null list or no matching sku ends the purchase silently, with no
        // failure event posted.
        billingClient.querySkuDetailsAsync(params.build(), SkuDetailsResponseListener { billingResult, skuDetailsList ->
            if (billingResult.responseCode == 0 && skuDetailsList != null) {
                Timber.d("querySkuDetails...SKUs are found.   skuDetailsList size:" + (skuDetailsList.size))

                for (skuDetails in skuDetailsList) {
                    Timber.d("querySkuDetails...SKUs are found. skuDetails:" + skuDetails)

                    if (skuDetails.sku == subscriptionId) {
                        billingCallback.onPurchaseStarted(skuDetails)
                        lastSubscriptionId = subscriptionId
                        break
                    }
                }
            }
        })
    }

    private fun querySubscriptionsStatus(
        subscriptionId: String,
        onBillingCheckComplete: OnBillingCheckComplete?
    ) {
        Timber.d("querySubscriptionsStatus...")

        // Failure and an empty result both clear the subscriber flag; a non-empty result with no
        // match leaves the flag as it was.
        fetchPurchasedProducts(object : OnfetchPurchasedProductsComplete {
            override fun onfetchPurchasedProductsComplete(
                fetchPurchasedProductsFailed: Boolean,
                purchases: List<Purchase>?
            ) {
                Timber.d("onfetchPurchasedProductsComplete called.")

                if (fetchPurchasedProductsFailed) {
                    Timber.d("querySubscriptionsStatus...NO")
                    setIsUserSubscriber(false)
                    onBillingCheckComplete?.onCheckComplete(false)
                } else if (purchases == null || purchases.isEmpty()) {
                    Timber.d("purchases are null or empty.")
                    setIsUserSubscriber(false)
                    onBillingCheckComplete?.onCheckComplete(false)
                } else {
                    if (isSubscriptionStatusOk(purchases, subscriptionId)) {
                        onBillingCheckComplete?.onCheckComplete(true)
                    } else {
                        onBillingCheckComplete?.onCheckComplete(false)
                    }
                }
                // History is queried after every outcome, including a failed purchase fetch, so
                // purchaseToken can be refreshed even when no current purchase matched.
                queryPurchaseHistoryForPurchaseToken(subscriptionId)
            }
        })
    }

    /**
     * Gathers the ids of PURCHASED purchases and reports whether subscriptionId is among them,
     * setting the flag on each match. Example: purchase A (PURCHASED, ids x and y) and purchase B
     * (pending, id z) with subscriptionId y gives productIds [x, y] and returns true. Every
     * purchase is passed to acknowledgement, which skips those that are not PURCHASED or are
     * already acknowledged.
     */
    private fun isSubscriptionStatusOk(
        purchases: List<Purchase>, subscriptionId: String
    ): Boolean {

        var isSubscribed = false
        val purchasedProductIds = mutableListOf<String>()

        for (purchase in purchases) {
            if (purchase.purchaseState == 1) {
                for (p in purchase.skus) {
                    purchasedProductIds.add(p)
                    if (p == subscriptionId) {
                        Timber.d("querySubscriptionsStatus...YES ($p)")
                        setIsUserSubscriber(true)
                        isSubscribed = true
                    }
                }
            }
            acknowledgePurchaseWithGoogle(purchase)
        }

        // Replaces the previous list, so a check with no purchased items leaves an empty list.
        productIds = purchasedProductIds
        return isSubscribed
    }

    /**
     * Scans the subscription purchase history for records holding subscriptionId. When several
     * match, the last one in the list with a non-empty token sets purchaseToken; a non-OK response
     * leaves purchaseToken unchanged.
     */
    private fun queryPurchaseHistoryForPurchaseToken(
        subscriptionId: String,
    ) {
        Timber.d("queryPurchaseHistoryForPurchaseToken START")

        val callback = PurchaseHistoryResponseListener { result, historyRecords ->
            if (result.responseCode == 0) {
                if (historyRecords != null) {
                    for (purchase: PurchaseHistoryRecord in historyRecords) {
                        for (sku in purchase.skus) {
                            if (sku == subscriptionId) {
                                if (purchase.purchaseToken.isNotEmpty()) {
                                    Timber.d("queryPurchaseHistoryForPurchaseToken saving purchaseToken for SKU:" + sku)
                                    purchaseToken = purchase.purchaseToken
                                }
                            }
                        }

                    }
                }
            } else {
                Timber.d("queryPurchaseHistoryForPurchaseToken result.responseCode not OK")
            }
        }

        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, callback)
    }

    /**
     * Posts an event on every call, even when the value is unchanged, so observers may get
     * repeated events with the same value.
     */
    private fun setIsUserSubscriber(subscribed: Boolean) {
        Timber.d("setIsUserSubscriber $subscribed")
        this.isUserSubscriber = subscribed
        eventBus.postEvent(AppEvent.OnSubscriptionChange(subscribed))
    }

    /**
     * Only an OK result (0) is processed; any other code, such as a user cancel, posts no failure
     * event. A purchase with a null or empty orderId is logged and not acknowledged, so it
     * produces no success event.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        Timber.d("PurchasesUpdatedListener : onPurchasesUpdated..")
        if (billingResult.responseCode == 0) {


            if (list != null) {
                for (purchase in list) {
                    Timber.d("PurchasesUpdatedListener : onPurchasesUpdated.." + purchase)
                    val orderId = purchase.orderId
                    if (orderId != null) {
                        if (orderId.isNotEmpty()) {
                            acknowledgePurchaseWithGoogle(purchase)
                        } else {
                            Timber.e("Purchase Order Id is empty.")
                        }
                    } else {
                        Timber.e("Purchase Order Id is null.")
                    }
                }
            }
        }
    }
}
