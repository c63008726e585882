/*
 * A process-wide singleton of mutable @JvmField values that Java reads and writes as plain static
 * fields, with no synchronization. The properties without @JvmField are aliases: each getter
 * returns one backing field, and several setters copy one value into several fields. Writing
 * through an alias therefore keeps those fields equal, while writing a backing field directly does
 * not. applyPaywall, isArticleUrl and isValid are @JvmStatic helpers over these values.
 */
package settings

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow
import com.fenrevia.noz_shz.data.app.model.config.SubBrands
import java.net.URI

/**
 * The central remote-config flags. LoadConfigCoroutine fills them from the loaded config (the config names on the
 * left of each setter); the readers use the names the setters copy the values into. Flags no config entry feeds
 * keep the defaults given here.
 */
object RemoteSettings {
    // filled from the config by LoadConfigCoroutine
    @JvmField var baseUrl: String? = null
    @JvmField var cmpAccountId = 0
    @JvmField var cmpPropertyIdV2 = 0
    @JvmField var cmpMessageTimeoutInSeconds = 0
    @JvmField var cmpPropertyNameV2: String? = null
    @JvmField var cmpApp: String? = null
    @JvmField var cmpWebCookieDomain: String? = null
    @JvmField var cmpWebCookieConsent: String? = null
    @JvmField var menuRessorts: List<ConfigMenuRessort>? = null
    @JvmField var deviceLimitApi: String? = null
    @JvmField var deviceLimitAuthApi: String? = null
    @JvmField var showActionButtonOnArticle = false
    @JvmField var callArticleJson = false
    @JvmField var apiPostfixEmpty = true

    // read by the app under these names
    @JvmField var consentEnabled = false
    /**
     * In this object only the cmpShowCmp setter writes this field, and always together with
     * consentEnabled.
     */
    @JvmField var useConsentManager = false
    @JvmField var privacyManagerId: String? = null
    @JvmField var localEdition = false
    @JvmField var localEnabled = false
    @JvmField var localRessortEnabled = false
    @JvmField var localResortEnabled = false
    @JvmField var subscriptionSku: String? = null
    @JvmField var inappSubscriptionId: String? = null
    @JvmField var freeReadingPeriod = 0L
    @JvmField var trialThreshold = 0L
    @JvmField var showRegioSwitch = false
    @JvmField var minVersionCode: String? = null
    @JvmField var trackingId: String? = null
    @JvmField var c1Enabled = true
    @JvmField var isActiveC1Tracking = true
    @JvmField var pushAvailable = true
    @JvmField var pushEnabled = true
    @JvmField var pushFeature = true
    @JvmField var pushwooshEnabled = true
    @JvmField var snowplowEnabled = false
    @JvmField var snowPlowConfig: SnowPlow? = null
    @JvmField var froomleEnabled = false
    @JvmField var subBrands: SubBrands? = null
    /**
     * It has no initial value, so reading it, or firstMenuRessort, before a setter has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentRessort: ConfigMenuRessort
    @JvmField var paywallCookiesEnabled = false
    @JvmField var extraCookieEnabled = false
    @JvmField var extraCookieName: String? = null
    @JvmField var extraCookieDomain: String? = null
    @JvmField var memberCookieEnabled = false
    @JvmField var memberCookieName: String? = null
    @JvmField var memberCookieDomain: String? = null
    @JvmField var freemiumMode = 1

    // variants and modes no config entry sets: the first (default) branch of each reader
    @JvmField var variant = 1
    @JvmField var designVersion = 1
    @JvmField var drawerVariant = 1
    @JvmField var presenterVariant = 1
    @JvmField var trackerVariant = 1
    @JvmField var bridgeVariant = 1
    @JvmField var articleOpenMode = 1
    @JvmField var pushMode = 1
    @JvmField var trackingMode = 1
    @JvmField var fontSizeStoreType = 1
    @JvmField var loginMode = 1
    @JvmField var meterType = 1
    @JvmField var adMode = 1
    @JvmField var meterEnabled = false
    @JvmField var notifyPaywallCancel = false
    @JvmField var pcsEnabled = false
    @JvmField var pcsPaywallCancelEnabled = false
    @JvmField var adsEnabled = false
    @JvmField var webviewAdsEnabled = false
    @JvmField var webCookiesEnabled = false
    @JvmField var ratingEnabled = true
    @JvmField var alternateHomeEnabled = false
    @JvmField var trackDeepLinks = true
    @JvmField var debugInfoEnabled = false
    @JvmField var isTagsEnabled = false
    @JvmField var fabEnabled = true
    @JvmField var isAuthorized = false
    @JvmField var cacheThreshold = 0L

    /**
     * The getter reads only consentEnabled; the setter switches both the consent flag and
     * useConsentManager.
     */
    var cmpShowCmp: Boolean
        get() = consentEnabled
        set(v) { consentEnabled = v; useConsentManager = v }
    var cmpPmIdV2: String?
        get() = privacyManagerId
        set(v) { privacyManagerId = v }
    /**
     * One value drives four local-edition flags, but the getter reports localEdition alone, so a
     * direct write to one of the other three is not reflected here.
     */
    var localEditionInQuickNavi: Boolean
        get() = localEdition
        set(v) { localEdition = v; localEnabled = v; localRessortEnabled = v; localResortEnabled = v }
    /**
     * The same product id is stored under both subscriptionSku and inappSubscriptionId.
     */
    var inAppAndroidProductIdMonthly: String?
        get() = subscriptionSku
        set(v) { subscriptionSku = v; inappSubscriptionId = v }
    var timeToLogin: Long
        get() = freeReadingPeriod
        set(v) { freeReadingPeriod = v }
    var timeToPay: Long
        get() = trialThreshold
        set(v) { trialThreshold = v }
    var regioSwitchActive: Boolean
        get() = showRegioSwitch
        set(v) { showRegioSwitch = v }
    var firstMenuRessort: ConfigMenuRessort
        get() = currentRessort
        set(v) { currentRessort = v }
    var forcedUpdateUnderAndroid: String?
        get() = minVersionCode
        set(v) { minVersionCode = v }
    var googleAnalyticsTrackingId: String?
        get() = trackingId
        set(v) { trackingId = v }
    /**
     * Turning C1 off through this setter also turns off isActiveC1Tracking.
     */
    var c1Active: Boolean
        get() = c1Enabled
        set(v) { c1Enabled = v; isActiveC1Tracking = v }
    /**
     * Fans one push switch out to four flags; the getter reads pushAvailable only.
     */
    var pushActive: Boolean
        get() = pushAvailable
        set(v) { pushAvailable = v; pushEnabled = v; pushFeature = v; pushwooshEnabled = v }
    /**
     * Non-null view of snowPlowConfig: the getter throws NullPointerException while the config is
     * still null, so read snowPlowConfig when null is possible.
     */
    var snowplow: SnowPlow
        get() = snowPlowConfig!!
        set(v) { snowPlowConfig = v }
    var snowplowActive: Boolean
        get() = snowplowEnabled
        set(v) { snowplowEnabled = v }
    var froomleActive: Boolean
        get() = froomleEnabled
        set(v) { froomleEnabled = v }
    var firstSubbrand: SubBrands?
        get() = subBrands
        set(v) { subBrands = v }

    /** The active paywall's cookie domain goes to the web-view cookies. */
    @JvmStatic
    fun applyPaywall(paywall: Paywall) {
        // The paywall's active state becomes the cookie switch, and its single web cookie domain
        // is copied into both the extra and member cookie domains. Cookie names and the two enable
        // flags are left untouched.
        paywallCookiesEnabled = paywall.active
        extraCookieDomain = paywall.webCookieDomain
        memberCookieDomain = paywall.webCookieDomain
    }

    /** A relative link or one on the config's base host is an article of this app. */
    @JvmStatic
    fun isArticleUrl(url: String?): Boolean {
        // Cases: "/news/1" has no host, is not absolute and has no authority, so it is true.
        // "mailto:a" has no host but is absolute, so it is false. Text that URI rejects, such as
        // text with a space, gives false.
        if (url == null || url.isEmpty()) return false
        val uri = try { URI(url) } catch (e: Exception) { return false }
        val host = uri.host ?: return !uri.isAbsolute && uri.rawAuthority == null
        // An absolute link never matches while baseUrl is null. Only hosts are compared, ignoring
        // case, so scheme, port and path differences still count as a match.
        val base = baseUrl ?: return false
        return try { host.equals(URI(base).host, ignoreCase = true) } catch (e: Exception) { false }
    }

    /** A ressort slug that can be looked up: present and not blank. */
    @JvmStatic
    fun isValid(slug: String?): Boolean = slug != null && slug.isNotBlank()
}
