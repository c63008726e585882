/*
 * Keeps a Pushwoosh tag that records the user's subscription status in step with what tracking
 * reports. Two coroutines collect events from the shared AppEventBus. A login validation stores
 * the login flag and reads the current tag, which arms syncNow. A later tracking event writes a
 * new tag value only while syncNow is set, and the flag is cleared once the tag is written or
 * already matches. Tracking events that arrive before a successful tag read therefore change
 * nothing.
 */
package com.fenrevia.noz_shz.component.module.eventbus

import com.pushwoosh.Pushwoosh
import com.pushwoosh.tags.TagsBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import pushtags.GetTagsCallbackWrapper
import app.c1login.PushSubscriptionApi
import pushtags.SetTagsCallbackWrapper
import settings.RemoteSettings
import timber.log.Timber

class AboStatusObserver(val appEventBus: AppEventBus) {
    private var c1IsLoggedIn: Boolean = false
    /**
     * Set after a successful tag read or a failed tag write; cleared when a write starts or
     * nothing needs writing.
     */
    private var syncNow: Boolean = false
    /**
     * SupervisorJob keeps one failing collector from cancelling the other.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Status decoded from the last tag read; it is not updated after a write.
     */
    private var c1AboStatus = UserAboStatus.UNDEFINED

    init {
        // Both collectors run on the Default dispatcher and share the mutable fields above.
        scope.launch {
            appEventBus.events.filterIsInstance<AppEvent.OnC1DidTrack>().collect {
                onC1DidTrack(it.userAboStatus)
            }
        }
        scope.launch {
            appEventBus.events.filterIsInstance<AppEvent.OnLoginValidated>().collect {
                onLoginValidated(it.isLoggedIn)
            }
        }
    }

    // Writes the tracked subscription status to the Pushwoosh tag once it differs from the stored one.
    internal fun onC1DidTrack(userAboStatus: UserAboStatus) {
        Timber.d("onC1DidTrack userAboStatus: %s  - syncNow:%s:",userAboStatus,syncNow)
        if (syncNow) {
            if (c1IsLoggedIn && (userAboStatus != c1AboStatus)) {
                Timber.d("onC1DidTrack this.c1AboStatus: %s",this.c1AboStatus)
                // Example: stored tag "premium" and tracked BASIS while logged in writes "basis".
                // UNKNOWN or UNDEFINED writes nothing, and syncNow stays set.
                when (userAboStatus) {
                    UserAboStatus.OTHER      -> setC1AboStatus(C1_ABOSTATUS_REGISTERED)
                    UserAboStatus.PREMIUM    -> setC1AboStatus(C1_ABOSTATUS_PREMIUM)
                    UserAboStatus.INAPPABO   -> setC1AboStatus(C1_ABOSTATUS_INAPPABO)
                    UserAboStatus.BASIS      -> setC1AboStatus(C1_ABOSTATUS_BASIS)
                    else -> {}
                }
            } else if ((!c1IsLoggedIn) && (UserAboStatus.UNKNOWN != this.c1AboStatus)) {
                // Logged out with an absent or unrecognised stored tag (UNDEFINED) also lands here
                // and writes "unknown".
                setC1AboStatus(C1_ABOSTATUS_UNKNOWN)
            } else {
                Timber.d("onC1DidTrack status is already synchron")
                // Matching status needs no write, so later tracking events are ignored until the
                // next tag read.
                syncNow = false
            }
        }
  }

    // Reads the currently stored status tag from Pushwoosh.
   internal fun onLoginValidated( isLoggedIn: Boolean) {
        Timber.d("onLoginValidated - isLoggedIn: %s", isLoggedIn )
        this.c1IsLoggedIn = isLoggedIn
        // With tags disabled nothing is read, so syncNow stays as it was.
        if ( RemoteSettings.isTagsEnabled ) {
            Pushwoosh.getInstance().getTags(GetTagsCallbackWrapper(object : PushSubscriptionApi.TagsSuccessCallback {
                override fun onSuccess(tagValue: String?) {
                    Timber.d("getC1AboStatus: %s", tagValue)
                    storeCurrentC1AboStatus(tagValue)
                }

                override fun onError(e: java.lang.Exception?) {
                    Timber.w(e)
                }
            }))
        }
    }

    private fun setC1AboStatus(status: String) {
        // Cleared before the asynchronous write so repeated tracking events do not start more
        // writes.
        syncNow = false
        Timber.d("setC1AboStatus: %s", status)
        if ( RemoteSettings.isTagsEnabled ) {
            Pushwoosh.getInstance().setTags(
                TagsBundle.Builder().putString(C1_TAGNAME_ABOSTATUS, status).build(),
                SetTagsCallbackWrapper(object : PushSubscriptionApi.TagsSetCallback {
                    override fun onSuccess(unused: Void?) {
                        Timber.d("(setC1AboStatus OK)")
                    }

                    override fun onError(e: java.lang.Exception?) {
                        Timber.w(e)
                        // Re-arms syncing so the next tracking event retries the write.
                        syncNow = true
                    }
                }))
        }
    }

    private fun storeCurrentC1AboStatus (status:String?) {
        // Inverse of the mapping used when writing; null or any other string becomes UNDEFINED.
        c1AboStatus = when (status) {
            C1_ABOSTATUS_REGISTERED   -> UserAboStatus.OTHER
            C1_ABOSTATUS_PREMIUM      -> UserAboStatus.PREMIUM
            C1_ABOSTATUS_UNKNOWN      -> UserAboStatus.UNKNOWN
            C1_ABOSTATUS_INAPPABO     -> UserAboStatus.INAPPABO
            C1_ABOSTATUS_BASIS        -> UserAboStatus.BASIS
            else                      -> UserAboStatus.UNDEFINED
        }
        // Only a successful read enables onC1DidTrack to act.
        syncNow = true
    }

    companion object {
        private const val C1_TAGNAME_ABOSTATUS = "c1_abo_status"
        private const val C1_ABOSTATUS_BASIS = "basis"
        private const val C1_ABOSTATUS_PREMIUM = "premium"
        private const val C1_ABOSTATUS_INAPPABO = "inappabo"
        private const val C1_ABOSTATUS_REGISTERED = "registered"
        private const val C1_ABOSTATUS_UNKNOWN = "unknown"
    }
}
