package com.fenrevia.noz_shz.component.module.eventbus

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

/**
 * Sealed, so a when over the events can be exhaustive without an else branch.
 */
sealed class AppEvent {
    // Events related to user status and tracking
    data class OnC1DidTrack(val userAboStatus: UserAboStatus) : AppEvent()
    data class OnLoginValidated(val isLoggedIn: Boolean) : AppEvent()

    // Events related to offline content management
    data class DownloadSingleArticle(val threeQdataId: String) : AppEvent()
    data class DownloadPlaylist(val threeQdataId: List<String>) : AppEvent()
    /**
     * Plain classes compare by identity, so two posted instances are never equal.
     */
    class DownloadWholePlaylist : AppEvent()
    data class RemoveDownloadedItem(val threeQdataId: String) : AppEvent()
    class DeletePlaylistDownloads : AppEvent()
    class CalculateUsedStorage : AppEvent()

    // Events related to Google Play Billing
    data class OnSubscriptionChange(val isSubscriber: Boolean) : AppEvent()
    data class OnPurchaseStarted(val skuDetails: SkuDetails) : AppEvent()
    data class OnPurchaseSuccessful(val purchase: Purchase) : AppEvent()
    data class OnPurchaseFailed(val debugMessage: String) : AppEvent()
    data class CheckInappSubscription(val subscriptionId: String?) : AppEvent()
    /**
     * Both values may be null, so handlers must check them before use.
     */
    data class PurchaseInappSubscription(val subscriptionId: String?, val activity: Activity?) : AppEvent()

    // Posted when a ressort page with webview ads is shown
    class PlaybackEvent : AppEvent()
}
