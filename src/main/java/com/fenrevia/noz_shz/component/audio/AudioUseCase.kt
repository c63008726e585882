/*
 * Polls, while MainActivity is started, whether automatic playlist downloading is allowed, and
 * posts a DownloadWholePlaylist event on the app event bus each time it is. Lifecycle callbacks
 * registered in init start a heartbeat coroutine on MainActivity's onStart and cancel it on
 * onStop. Each tick checks feature flags from AudioRepository and preferences read synchronously
 * through SharedPreferencesModule.
 */
package com.fenrevia.noz_shz.component.audio

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.os.Bundle
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AudioUseCase(
    val sharedPreferencesModule: SharedPreferencesModule,
    application: Application
) {

    /**
     * SupervisorJob keeps a cancelled child from cancelling the scope, so a new heartbeat can be
     * launched after stopHeartbeat; the loop runs on the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Null until MainActivity first starts.
     */
    private var heartbeat: Job? = null

    init {
        // Only MainActivity start and stop transitions act; the callbacks stay registered for the
        // application's lifetime.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityStarted(activity: Activity) {
                if (activity is MainActivity) startHeartbeat()
            }
            override fun onActivityStopped(activity: Activity) {
                if (activity is MainActivity) stopHeartbeat()
            }

        })
    }


    /**
     * Example: all three flags true, automatic downloading unset (defaults to true), Wi-Fi
     * preference false and no stored networkType gives false.
     */
    private fun canStartDownloadingAudio(): Boolean {
        if (AudioRepository.HAS_AUDIO_FEATURE && AudioRepository.SHOW_PLAYLIST && AudioRepository.CAN_DOWNLOAD_PLAYLIST) {
            val isAutomaticDownloadingEnabled = sharedPreferencesModule.getBooleanSynchronously(
                "isAutomaticDownloadingEnabled",
                true
            )
            if (isAutomaticDownloadingEnabled) {
                val isDownloadOnWifiNetworksEnabled = sharedPreferencesModule.getBooleanSynchronously(
                    "isDownloadOnWifiNetworksEnabled"
                )
                if (isDownloadOnWifiNetworksEnabled) return true
                // Defaults to -1 when absent, which never equals TYPE_WIFI.
                val networkType = sharedPreferencesModule.getIntSynchronously(
                    "networkType", -1
                )
                if (networkType == ConnectivityManager.TYPE_WIFI) return true
            }
        }
        return false
    }

    private fun maybeStartDownloadingAudios(){
        // If dataModule or appEventBus is null, no event is posted on this tick.
        if (canStartDownloadingAudio()) App.instance.applicationComponent.dataModule?.appEventBus?.postEvent(AppEvent.DownloadWholePlaylist())
    }

    fun startHeartbeat(){
        // Prevents a second loop when MainActivity starts again while the previous job is still
        // active.
        if (heartbeat==null || heartbeat?.isActive==false) {
            heartbeat = heartbeatJob()
        }
    }

    // Checks every 2 seconds whether the playlist download can start, until the job is cancelled
    fun heartbeatJob(): Job = scope.launch {
        while (coroutineContext[Job]?.isActive!=false){
            maybeStartDownloadingAudios()
            delay(2000)
        }
    }

    fun stopHeartbeat(){
        // Keeps the reference, so startHeartbeat sees an inactive job and replaces it.
        heartbeat?.cancel()
    }
}
