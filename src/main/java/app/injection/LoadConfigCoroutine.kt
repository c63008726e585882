/*
 * Loads the remote app config and publishes it app-wide. It fetches the config on the IO
 * dispatcher, using the test or live endpoint according to a stored flag, and transforms it. It
 * then switches to the main thread to set App.config and many RemoteSettings fields, start
 * dependent components and remove the ticker ressort from the quick menu once. Several steps read
 * RemoteSettings values written earlier in the same block, so their order matters. Any exception
 * thrown in either phase lands in the outer catch.
 */
package app.injection

import app.c1login.C1SessionManager
import app.c1login.LoadState
import settings.RemoteSettings
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.model.config.SubBrands
import com.fenrevia.noz_shz.data.app.model.config.Tracking
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import com.fenrevia.noz_shz.data.app.transformer.ConfigTransformer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class LoadConfigCoroutine(private val app: App, private val configResortUseCase: ConfigResortUseCase?) {

    suspend fun load() {
        try {
            // execute() is a blocking call, so the fetch runs on Dispatchers.IO and load suspends
            // until it finishes.
            withContext(Dispatchers.IO) {
                val sharedPreferencesModule = app.applicationComponent.sharedPreferencesModule
                val response =
                    when (sharedPreferencesModule.getBooleanSynchronously("use_live_test_config", false)) {
                        true -> configResortUseCase?.service?.fetchTestConfigDirectly()?.execute()
                        false -> configResortUseCase?.service?.fetchConfigDirectly()?.execute()
                    }
                val apiConfig: ApiRootConfig? = response?.body()
                // A response without a body is reported as an error.
                if (response != null && apiConfig == null) throw IllegalStateException("Config response has no body")
                // A null use case or service ends the load quietly: no config is set and the
                // request state is neither loaded nor errored.
                if (apiConfig == null) return@withContext

                val config = ConfigTransformer.transform(app.applicationComponent.jsonModule, apiConfig)

                // The tracking config is saved while still on the IO thread, before the
                // main-thread block publishes App.config.
                C1SessionManager.saveTrackingConfig(config)

                // switch to Main
                withContext(Dispatchers.Main) {

                    // save config globaly
                    App.config = config

                    // configLoaded is set before RemoteSettings is filled; a later exception in
                    // this block still reaches the outer catch, which records the error and clears
                    // App.config.
                    App.configRequestState.configLoaded = true

                    // configure global access
                    RemoteSettings.baseUrl = config.baseUrl

                    // configure cmp
                    val activeCmp = config.cmp.get(0)
                    // Only the first cmp entry is used. An empty cmp list makes the get(0) above
                    // throw, which ends the whole load in the outer catch, unlike the paywall
                    // block below, which has its own catch.
                    RemoteSettings.cmpShowCmp = activeCmp.showCmp
                    RemoteSettings.cmpAccountId = activeCmp.accountId
                    RemoteSettings.cmpPropertyIdV2 = activeCmp.propertyId_v2
                    RemoteSettings.cmpMessageTimeoutInSeconds = activeCmp.messageTimeoutInSeconds
                    RemoteSettings.cmpPropertyNameV2 = activeCmp.propertyName_v2
                    RemoteSettings.cmpPmIdV2 = activeCmp.pmId_v2
                    RemoteSettings.cmpApp = activeCmp.app
                    RemoteSettings.cmpWebCookieDomain = activeCmp.webCookieDomain
                    RemoteSettings.cmpWebCookieConsent = activeCmp.webCookieConsent

                    RemoteSettings.localEditionInQuickNavi = config.localEditionInQuickNavi
                    RemoteSettings.menuRessorts = config.menuRessorts
                    // apply currently active paywall
                    try {
                        // A failure anywhere in this block only gets logged. Examples are an empty
                        // paywall list or a timeToLogin that toLong cannot parse. Fields assigned
                        // before the failing line take the new values, later ones keep their
                        // previous values, and the rest of the config is still applied.
                        val activePaywall = config.paywall.get(0)
                        RemoteSettings.inAppAndroidProductIdMonthly = activePaywall.inAppAndroidProductIdMonthly
                        RemoteSettings.applyPaywall(activePaywall)
                        RemoteSettings.deviceLimitApi = activePaywall.deviceLimitApi
                        RemoteSettings.deviceLimitAuthApi = activePaywall.deviceLimitAuthApi
                        RemoteSettings.timeToLogin = activePaywall.timeToLogin.toLong()
                        // An empty timeToPay maps to 0L; "30" becomes 30L, and non-numeric text
                        // throws into the catch above.
                        if (!activePaywall.timeToPay.isEmpty()) {
                            RemoteSettings.timeToPay = activePaywall.timeToPay.toLong()
                        } else {
                            RemoteSettings.timeToPay = 0L
                        }
                    } catch (exc: Exception) {
                        Timber.e(exc)
                    }

                    val regioSwitch = config.regioSwitch
                    // Only the first regioSwitch entry counts; a null or empty list means inactive.
                    RemoteSettings.regioSwitchActive = regioSwitch != null && regioSwitch.isNotEmpty() && regioSwitch.get(0).active

                    val menuRessorts: List<ConfigMenuRessort?>? = config.menuRessorts
                    // With a null or empty list, firstMenuRessort keeps whatever value it already
                    // had.
                    if (menuRessorts != null && menuRessorts.size > 0) {
                        RemoteSettings.firstMenuRessort = config.menuRessorts.get(0)
                    }

                    val showActionButton = config.showActionButtonOnArticle
                    // A missing flag counts as false.
                    RemoteSettings.showActionButtonOnArticle = showActionButton ?: false
                    RemoteSettings.forcedUpdateUnderAndroid = config.forcedUpdateUnderAndroid
                    RemoteSettings.callArticleJson = config.callArticleJson

                    val apiPostfix = config.apiPostfix
                    // Both a null and an empty postfix set apiPostfixEmpty to true.
                    RemoteSettings.apiPostfixEmpty = apiPostfix == null || apiPostfix!!.isEmpty()

                    val tracking: List<Tracking?>? = config.tracking
                    // With no tracking entries this whole block is skipped.
                    // googleAnalyticsTrackingId, c1Active, pushActive, snowplowActive and
                    // froomleActive then keep their earlier values, and the Froomle network module
                    // is not initialised.
                    if (tracking != null && tracking.size > 0) {
                        val activeTracking = config.tracking.get(0)
                        RemoteSettings.googleAnalyticsTrackingId = activeTracking.googleAnalyticsTrackingId
                        val c1Active = activeTracking.c1Active
                        // A missing c1Active counts as true, and a missing pushActive below does
                        // too; only an explicit false disables them.
                        RemoteSettings.c1Active = c1Active == null || c1Active!!
                        val pushActive: Boolean? = config.pushActive
                        RemoteSettings.pushActive = pushActive == null || pushActive!!
                        // Only the first snowplow entry is used, and its active flag drives the
                        // AppConfigCoroutine launch further down.
                        if (activeTracking.snowplow != null && activeTracking.snowplow!!.size > 0) {
                            RemoteSettings.snowplow = activeTracking.snowplow!!.get(0)
                            RemoteSettings.snowplowActive = RemoteSettings.snowplow.active
                        } else {
                            RemoteSettings.snowplowActive = false
                        }

                        // initFroomleNetworkModule receives the first Froomle entry, or null when
                        // the list is null or empty.
                        if (activeTracking.froomle != null && activeTracking.froomle!!.size > 0) {
                            val froomle = activeTracking.froomle!!.get(0)
                            RemoteSettings.froomleActive = froomle.active
                            App.instance.applicationComponent.initFroomleNetworkModule(froomle)
                        } else {
                            RemoteSettings.froomleActive = false
                            App.instance.applicationComponent.initFroomleNetworkModule(null)
                        }
                    }

                    val subbrands: List<SubBrands?>? = config.subbrands
                    if (subbrands != null && subbrands.size > 0) {
                        RemoteSettings.firstSubbrand = config.subbrands.get(0)
                    }

                    // The event is posted after the paywall block, so it carries the product id
                    // just applied. If the paywall block failed before that assignment, the event
                    // carries the previous id.
                    app.applicationComponent.dataModule?.appEventBus?.postEvent(AppEvent.CheckInappSubscription(RemoteSettings.inAppAndroidProductIdMonthly))

                    if (RemoteSettings.snowplowActive) {
                        // The launch runs in a new scope that load does not wait for; it happens
                        // only when snowplow is active.
                        CoroutineScope(Dispatchers.Default).launch(Dispatchers.IO, CoroutineStart.DEFAULT) { AppConfigCoroutine(app) }
                    }

                    AudioRepository.init(config.audioConfigs)

                    // c1Active is decided in the tracking block above. True starts the C1
                    // component, false posts true to booleanLiveData directly.
                    when (RemoteSettings.c1Active) {
                        true -> app.applicationComponent.c1Component.init()
                        false -> app.booleanLiveData.postValue(true)
                    }

                    val loadState = LoadState.INSTANCE

                    // This key makes the ticker removal a one-time migration: once it is stored as
                    // true, later loads skip the check.
                    val lockKey = "ticker_removed_from_quickmenu_key"
                    val lock: SharedPreferencesModule = LoadState.sharedPreferencesModule

                    val isTickerAlreadyRemoved = lock.getBooleanSynchronously(lockKey, false)
                    if (!isTickerAlreadyRemoved) {

                        val ressorts = loadState.getQuickMenuRessorts()
                        val tickerRessortToRemove = "ticker"

                        // The list is written back and the key set only when "ticker" is present.
                        // Without a ticker entry, the key stays unset and the check runs again on
                        // the next load.
                        if (ressorts.isNotEmpty() && ressorts.contains(tickerRessortToRemove)) {
                            ressorts.remove(tickerRessortToRemove)

                            lock.putListStringSynchronously("quickmenu_ressorts_key", ressorts)
                            lock.putBooleanSynchronously(lockKey, true)

                            Timber.d("TICKER_RESSORT_ID has been removed from quickmenu ressorts.")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Covers the fetch, the body check, the transform and every main-thread step outside
            // the paywall catch; App.config ends up null while the error is recorded.
            App.configRequestState.setError(e)
            App.config = null
        }
    }

}
