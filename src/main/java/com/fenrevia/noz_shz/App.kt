/*
 * Sets up process-wide state when the app launches. onCreate stores the app and the local
 * broadcast manager in companion fields, builds the ApplicationComponent, counts app starts in
 * shared preferences, applies the tracking setting, starts the config load and initializes the
 * Mobile Ads SDK. The component has to be built before loadConfig runs, because loadConfig reads
 * dataModule from it. Companion fields hold the loaded config and configRequestState, and each
 * loadConfig call resets both before launching LoadConfigCoroutine. The three logger overrides
 * forward their tag and message to Timber.
 */
package com.fenrevia.noz_shz

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.fenrevia.noz_shz.component.ApplicationComponent
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget

import app.identity.UuidProvider
import app.injection.LoadConfigCoroutine

import dagger.hilt.android.HiltAndroidApp

import kotlinx.coroutines.launch

import logging.DebugLogger

import app.c1login.SessionDebugInfo

import settings.RemoteSettings

import timber.log.Timber

@HiltAndroidApp(Application::class)
class App : Hilt_App(), DebugLogger {

    /**
     * The Application is constructed before any activity, so the flag is already set when the
     * first layout inflates vector resources.
     */
    init {
        /**
         * Enables vector drawables from resources on pre-Lollipop devices.
         */
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Returns the application's [ApplicationComponent] for injecting interface.
     */
    lateinit var applicationComponent: ApplicationComponent

    /**
     * Reading this lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var audioPlayerWidget: AudioPlayerWidget

    /**
     * Stays null until onCreate sets it to true.
     */
    @JvmField
    var started: Boolean? = null

    /** The Snowplow tracker; null until the config switches Snowplow on. */
    @JvmField
    var analyticsHelper: UuidProvider? = null

    /**
     * Has no initial value, so observers receive nothing until a value is set or posted.
     */
    @JvmField
    val booleanLiveData = MutableLiveData<Boolean>()

    companion object {
        // Records how far the config request has got, and loadConfig clears every field listed
        // there on each call.
        @JvmField
        val configRequestState = SessionDebugInfo()

        /** Sets the activity's system UI visibility flags (0 shows the system bars again). */
        @JvmStatic
        fun hideSystemUI(flags: Int, activity: android.app.Activity?) {
            // If either the activity or its window is null, the call does nothing.
            activity?.window?.decorView?.systemUiVisibility = flags
        }

        // Assigned as the first step of onCreate.
        lateinit var instance: App

        /** The app-wide local broadcast manager, set in onCreate. */
        lateinit var broadcastManager: LocalBroadcastManager

        // Set back to null at the start of each loadConfig call.
        @JvmField
        var config: Config? = null
        // Created lazily by getTracker and then reused for the life of the process.
        private var tracker: Tracker? = null
    }

    fun getComponent(): ApplicationComponent = applicationComponent

    /** Holder of the application component: the app itself. */
    fun getComponentHolder(): App = this

    /** Sends the intent to the receivers registered with registerLocalReceiver. */
    fun broadcast(intent: Intent): Boolean = sendLocalBroadcast(intent)

    /**
     * Same effect as removeReceiver: both delegate to unregisterLocalReceiver.
     */
    fun unregisterAppReceiver(receiver: BroadcastReceiver) = unregisterLocalReceiver(receiver)

    fun removeReceiver(receiver: BroadcastReceiver) = unregisterLocalReceiver(receiver)

    /**
     * The lock makes concurrent first calls share one tracker instead of each creating its own.
     */
    @Synchronized
    fun getTracker(): Tracker? {
        if (tracker == null) {
            val analytics = GoogleAnalytics.getInstance(this)
            val trackingId = RemoteSettings.trackingId
            // If trackingId is null, an empty string is passed, and the resulting tracker is still
            // cached.
            tracker = analytics.newTracker(trackingId ?: "")
            // With auto activity tracking off, screens are reported only through explicit calls.
            tracker?.enableAutoActivityTracking(false)
        }
        return tracker
    }

    override fun onCreate() {
        super.onCreate()

        instance = this
        broadcastManager = LocalBroadcastManager.getInstance(this)

        started = true

        ///////// DI //////////////////////////////////
        applicationComponent = ApplicationComponent(this)
        //////// DI finish //////////////////////////////////

        //////// AppInstallCount /////////////
        val appStartCount = applicationComponent.sharedPreferencesModule.getIntSynchronously("app_start_count_key", 0) + 1
        // The count grows on every process start. A missing key defaults to 0, so the first launch
        // stores 1 and the third stores 3.
        applicationComponent.sharedPreferencesModule.putIntSynchronously("app_start_count_key", appStartCount)



        // Only the first start stores the opt-in as true, and it is written before
        // applyTrackingSetting runs.
        if (appStartCount == 1) {
            applicationComponent.sharedPreferencesModule.putBooleanSynchronously("tracking_opt_in_key", true)

            // App "first run" actions
        }
        optout.TrackingOptOutFragment.applyTrackingSetting()

        loadConfig()

        try {
            MobileAds.initialize(applicationContext) { }
        } catch (e: Exception) {
            Timber.e("Error while loading ads sdk", e)
        }
    }

    /** Requests the config (at the start, and again when the splash restarts after a network error). */
    fun loadConfig() {
        ///////// LOAD CONFIG //////////////////////////////////
        config = null
        // These resets let a retry start from an empty record rather than the previous attempt's
        // errors.
        configRequestState.deviceRegistered = false
        configRequestState.c1ServiceSessionValidated = false
        configRequestState.firstException = null
        configRequestState.lastException = null
        configRequestState.networkError = null
        configRequestState.configLoaded = false
        configRequestState.processingFunction = "getConfig"

        // If dataModule is null, the coroutine receives null.
        val configResortUseCase = applicationComponent.dataModule?.configResortUseCase
        // This scope follows the process lifecycle rather than any activity, and it runs on the
        // main dispatcher.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            LoadConfigCoroutine(this@App, configResortUseCase).load()
        }
    }

    fun registerLocalReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        // getInstance returns the same singleton that is cached in broadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    fun sendLocalBroadcast(intent: Intent): Boolean {
        // Returns true only if at least one registered receiver matched the intent.
        return LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    fun unregisterLocalReceiver(receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun logDebug(tag: String, msg: String) {
        Timber.d("Snowplow Debugger: tag %s msg %s", tag, msg)
    }

    override fun logVerbose(tag: String, msg: String) {
        Timber.v("Snowplow Debugger: tag %s msg %s", tag, msg)
    }

    override fun logError(tag: String, msg: String) {
        Timber.e("Snowplow Debugger: tag %s msg %s", tag, msg)
    }
}
