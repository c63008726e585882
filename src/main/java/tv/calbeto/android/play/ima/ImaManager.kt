/*
 * Plays one IMA ad request, given by an ad tag URI, in front of a content of zero length on a
 * Media3 ExoPlayer, and reports its progress to an ImaListener. The constructor builds the ads
 * loader from the SDK settings, the UI elements and the timeouts. initializePlayer must come next:
 * it creates the player, attaches it to the view and to the loader, and starts preparation. IMA
 * then calls back onAdEvent and onAdError, which keep isPlaying and the last universal ad id up to
 * date and forward each event. ALL_ADS_COMPLETED, or a direct call to releasePlayer, tears down
 * both the player and the loader.
 */
package tv.calbeto.android.play.ima

import android.content.Context
import android.net.Uri
import androidx.media3.ui.PlayerView
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Assertions
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.SilenceMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.UiElement
import com.google.common.collect.ImmutableSet
import java.util.HashSet

import tv.calbeto.android.play.Media
import tv.calbeto.android.play.system.dto.AdModel
import tv.calbeto.android.play.util.InternalUtils
import tv.calbeto.android.play.util.Utils

/**
 * Acts as both the error listener and the event listener of its own ads loader, so every IMA
 * callback for this ad request lands here.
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

    /**
     * Last universal ad id seen, kept across events, so an event whose ad carries no ids still
     * reports the id seen before it.
     */
    private var aidValue: String? = null
    private var player: ExoPlayer? = null
    private var media: Media? = null
    /**
     * True from STARTED or resume until an ad error, pause or ALL_ADS_COMPLETED; it can be read
     * from outside but is set only here.
     */
    var isPlaying = false
        private set

    /**
     * Used only in init to create the SDK settings, and dropped in releasePlayer.
     */
    private var mSdkFactory: ImaSdkFactory? = ImaSdkFactory.getInstance()

    private val adsLoader: ImaAdsLoader

    init {
        androidx.media3.common.util.Assertions.checkNotNull(context)

        val settings = mSdkFactory?.createImaSdkSettings()?.apply {
            this.language = language
            this.maxRedirects = maxRedirects
            this.playerVersion = "ANDROID-6.3.00-RC3"
        }

        // Ad attribution is always shown; the countdown is added only when overlays are visible.
        val uiElements = HashSet<UiElement>()
        uiElements.add(UiElement.AD_ATTRIBUTION)

        if (overlaysVisible) {
            uiElements.add(UiElement.COUNTDOWN)
        }

        val adUiElements = ImmutableSet.copyOf(uiElements)
        // Timeouts stay unset (-1) when no ad model is given.
        val vastLoadTimeoutMs: Int
        val mediaLoadTimeoutMs: Int
        if (adModel != null) {
            // The ad model gives its timeouts in seconds, so a vastTimeout of 8 becomes 8000 ms;
            // checkArgument throws IllegalArgumentException when a result is zero or negative.
            vastLoadTimeoutMs = adModel.vastTimeout * 1000
            Assertions.checkArgument(vastLoadTimeoutMs > 0)
            mediaLoadTimeoutMs = adModel.mediaTimeout * 1000
            Assertions.checkArgument(mediaLoadTimeoutMs > 0)
        } else {
            vastLoadTimeoutMs = -1
            mediaLoadTimeoutMs = -1
        }

        // The preload timeout is fixed at 10 s, and registering this as both listeners routes IMA
        // callbacks to onAdError and onAdEvent.
        adsLoader = ImaAdsLoader.Builder(context.applicationContext)
            .setAdPreloadTimeoutMs(10000L)
            .setVastLoadTimeoutMs(vastLoadTimeoutMs)
            .setMediaLoadTimeoutMs(mediaLoadTimeoutMs)
            .setFocusSkipButtonWhenAvailable(true)
            .setPlayAdBeforeStartPosition(true)
            .setMaxMediaBitrate(-1)
            .setAdUiElements(adUiElements)
            .setAdErrorListener(this)
            .setAdEventListener(this)
            .setImaSdkSettings(settings)
            .build()
    }

    fun initializePlayer(media: Media?) {
        // Stored so that onAdEvent can forward events with it; with a null media, onIMAAdEvent is
        // never called.
        this.media = media

        // HTTP requests carry the app's user agent, and DefaultDataSource also serves URIs that
        // are not HTTP.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(InternalUtils.getUserAgent())
        val dataSourceFactory = DefaultDataSource.Factory(context, httpDataSourceFactory)

        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory())
        // Local ad insertion takes this class's loader through provideAdsLoader, which ignores the
        // configuration, and uses the player view for ad display.
        mediaSourceFactory.setLocalAdInsertionComponents({ provideAdsLoader(it) }, playerView)

        val exoPlayer = ExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build()
        player = exoPlayer

        playerView.player = exoPlayer
        // The loader has to know the player before the prepare call below.
        adsLoader.setPlayer(player)

        playerView.hideController()

        // The ads come before a content of no length: AdsMediaSource takes a content of one period (an empty
        // concatenation has none and fails before the ads loader is asked).
        val adsMediaSource = AdsMediaSource(SilenceMediaSource(0), DataSpec(adUri), adType.name, mediaSourceFactory, adsLoader, playerView)
        player?.setMediaSource(adsMediaSource)
        // prepare starts loading the ad tag; playback begins by itself only when playWhenReady is
        // true.
        player?.prepare()
        player?.playWhenReady = playWhenReady
    }

    /** Supplies the ads loader to the media source factory. */
    fun provideAdsLoader(adsConfiguration: MediaItem.AdsConfiguration?): AdsLoader = adsLoader

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        // Reports the failure and clears isPlaying, but leaves the player and the loader in place,
        // since releasePlayer is not called here.
        Utils.log(TAG, "onAdError: ${adErrorEvent.error.message}")
        imaListener.onIMAAdFailed()
        isPlaying = false
    }

    override fun onAdEvent(adEvent: AdEvent) {
        Utils.log(TAG, "AdEvent: ${adEvent.type.name}")
        adEvent.run {
            // Any event whose ad carries universal ad ids refreshes aidValue from the first id and
            // reports it, before the event type is handled.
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

                    // imaVideoAdStarted comes from one of two events, chosen by playWhenReady:
                    // with true it fires on CONTENT_PAUSE_REQUESTED, otherwise on STARTED.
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
                // After the last ad the player and the loader are released, but the event is still
                // forwarded below with the media stored earlier.
                type === AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                    isPlaying = false

                    releasePlayer()
                }
            }
            // Runs for every event type, with the ad id as it stands after the update above.
            media
                    ?.let { imaListener.onIMAAdEvent(it, adType, adEvent, aidValue) }
        }
    }

    /**
     * Exceptions are printed and swallowed, and isPlaying then keeps its old value.
     */
    fun pause() {
        try {
            player?.pause()
            isPlaying = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Detaches the loader and the view before the player is released, then releases the loader; it
     * runs on ALL_ADS_COMPLETED and may also be called from outside.
     */
    fun releasePlayer() {
        adsLoader.setPlayer(null)
        playerView.player = null
        player?.release()
        player = null
        adsLoader.release()
        mSdkFactory = null
    }

    fun resume() {
        try {
            player?.play()
            isPlaying = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        private val TAG = ImaManager::class.java.canonicalName
    }
}
