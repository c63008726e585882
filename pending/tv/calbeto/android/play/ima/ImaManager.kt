package tv.calbeto.android.play.ima

import android.content.Context
import android.net.Uri
import androidx.media3.ui.PlayerView
import b2.b_2
import b2.c_2
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.UiElement
import com.google.common.collect.y_2
import f2.j0_2
import f2.k_2
import java.util.HashSet
import r1.h_2
import r1.i_2
import r3.a_2
import t1.d0_2
import t1.l_2
import t1.n_2
import t1.o_2
import tv.calbeto.android.play.Media
import tv.calbeto.android.play.system.dto.AdModel
import tv.calbeto.android.play.util.InternalUtils
import tv.calbeto.android.play.util.Utils

/**
 * Binds one IMA ads loader to one player per ad uri; after releasePlayer the instance is not
 * reused.
 */
class ImaManager(
    private val context: Context,
    private val imaListener: ImaListener,
    private val playerView: PlayerView,
    adModel: AdModel?,
    private val adType: AdModel.Type,
    maxRedirects: Int,
    private val adUri: Uri,
    language: String?,
    overlaysVisible: Boolean,
    private val playWhenReady: Boolean
) : AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {

    private var aidValue: String? = null
    private var player: l_2? = null
    private var media: Media? = null
    var isPlaying = false
        private set

    /**
     * Cleared in releasePlayer, so settings can only be built during construction.
     */
    private var mSdkFactory: ImaSdkFactory? = ImaSdkFactory.getInstance()

    private val adsLoader: b_2

    init {
        a_2.e(context)

        val settings = mSdkFactory?.createImaSdkSettings()?.apply {
            this.language = language
            this.maxRedirects = maxRedirects
            this.playerVersion = "ANDROID-6.3.00-RC3"
        }

        // Ad attribution is always shown; the countdown only when overlays are visible.
        val uiElements = HashSet<UiElement>()
        uiElements.add(UiElement.AD_ATTRIBUTION)

        if (overlaysVisible) {
            uiElements.add(UiElement.COUNTDOWN)
        }

        val imaFactory = b_2.a_2()
        val adUiElements = y_2.u(uiElements)
        // Timeouts stay unset (-1) when no ad model is given.
        val vastLoadTimeoutMs: Int
        val mediaLoadTimeoutMs: Int
        // Model timeouts are in seconds and converted to milliseconds, e.g. 8 becomes 8000; both
        // must be positive or the check throws.
        if (adModel != null) {
            vastLoadTimeoutMs = adModel.vastTimeout * 1000
            q1.a_2.b(vastLoadTimeoutMs > 0)
            mediaLoadTimeoutMs = adModel.mediaTimeout * 1000
            q1.a_2.b(mediaLoadTimeoutMs > 0)
        } else {
            // -1 leaves the loader's own default timeouts in place.
            vastLoadTimeoutMs = -1
            mediaLoadTimeoutMs = -1
        }

        adsLoader = b_2(
            context.applicationContext,
            c_2.a_2(
                10000L,
                vastLoadTimeoutMs,
                mediaLoadTimeoutMs,
                true,
                true,
                -1,
                adUiElements,
                this,
                this,
                settings
            ),
            imaFactory
        )
    }

    /**
     * Must be called after construction; the loader has to be attached to the player before the
     * ads media source is prepared.
     */
    fun initializePlayer(media: Media?) {
        this.media = media

        val httpDataSourceFactory = r1.j_2.a_2()
        httpDataSourceFactory.c = InternalUtils.getUserAgent()
        val dataSourceFactory = i_2.a_2(context, httpDataSourceFactory)

        val mediaSourceFactory = k_2(dataSourceFactory, o2.j_2())
        mediaSourceFactory.c = xk.a_2(this)
        mediaSourceFactory.d = playerView

        // The builder may only be used once: each setter is guarded by the not-yet-built flag,
        // which is set right before building.
        val playerBuilder = l_2.b_2(context, n_2(context, 0), o_2(context, 0))
        q1.a_2.f(!playerBuilder.s)
        playerBuilder.d = n_2(mediaSourceFactory, 2)
        q1.a_2.f(!playerBuilder.s)
        playerBuilder.s = true
        val exoPlayer = d0_2(playerBuilder)
        player = exoPlayer

        playerView.player = exoPlayer
        // Attaching the player to the ads loader before preparing lets the loader follow playback
        // of the ad.
        adsLoader.g(player)

        playerView.d()

        val adsMediaSource = g2.b_2(j0_2(), h_2(adUri), adType.name, mediaSourceFactory, adsLoader, playerView)
        (player as d0_2?)?.r0(adsMediaSource)
        (player as d0_2?)?.prepare()
        (player as d0_2?)?.j(playWhenReady)
    }

    /** Supplies the ads loader to the media source factory. */
    fun provideAdsLoader(adsConfiguration: androidx.media3.common.k_2.b_2?): g2.a_2 = adsLoader

    /**
     * Any ad error ends ad playback from the listener's view; the player is not released here.
     */
    override fun onAdError(adErrorEvent: AdErrorEvent) {
        Utils.log(TAG, "onAdError: ${adErrorEvent.error.message}")
        imaListener.onIMAAdFailed()
        isPlaying = false
    }

    override fun onAdEvent(adEvent: AdEvent) {
        Utils.log(TAG, "AdEvent: ${adEvent.type.name}")
        adEvent.run {
            // The first universal ad id is remembered so later end and generic events can report
            // it.
            if (ad != null) {
                val universalAdIds = ad.universalAdIds
                if (universalAdIds?.isNotEmpty() == true) {
                    aidValue = universalAdIds[0].adIdValue
                    aidValue?.let {
                        imaListener.receivedUniversalAdId(it)
                    }
                }
            }
            when {
                type === AdEvent.AdEventType.LOADED -> {
                    // This is the first event sent for an ad - it is possible to
                    // determine whether there is actually an ad to be played.
                    imaListener.imaVideoAdLoaded(adType)
                }
                type === AdEvent.AdEventType.STARTED -> {
                    // This is the first event sent when an ad starts playing.
                    isPlaying = true

                    // With autoplay off, STARTED signals the ad start; with autoplay on,
                    // CONTENT_PAUSE_REQUESTED does, so the callback fires once either way.
                    if (!playWhenReady)
                        imaListener.imaVideoAdStarted()
                }
                type === AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                    if (playWhenReady)
                        imaListener.imaVideoAdStarted()
                }
                type === AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                    // This event indicates the ad has finished - the video player
                    // can resume playback of the content.
                    imaListener.imaVideoAdEnded(adType, aidValue)
                }
                // Once all ads are done the player and loader are torn down, so this manager
                // cannot play again.
                type === AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                    isPlaying = false

                    releasePlayer()
                }
            }
            // Forwarded after the state changes above, so listeners see the updated isPlaying.
            media
                    ?.let { imaListener.onIMAAdEvent(it, adType, adEvent, aidValue) }
        }
    }

    /**
     * Exceptions are swallowed so pausing a released or failing player does not crash the caller.
     */
    fun pause() {
        try {
            (player as androidx.media3.common.c_2?)?.pause()
            isPlaying = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Detaches the loader and view before releasing so neither holds the released player.
     */
    fun releasePlayer() {
        adsLoader.g(null)
        playerView.player = null
        (player as d0_2?)?.n0()
        player = null
        mSdkFactory = null
    }

    fun resume() {
        try {
            (player as androidx.media3.common.c_2?)?.play()
            isPlaying = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        private val TAG = ImaManager::class.java.canonicalName
    }
}
