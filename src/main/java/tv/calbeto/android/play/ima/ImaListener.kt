/*
 * Callbacks for one IMA ad playback: its load, start, end and failure, its universal ad id once
 * known, and each raw IMA event with the media and ad type it belongs to.
 */
package tv.calbeto.android.play.ima

import com.google.ads.interactivemedia.v3.api.AdEvent
import tv.calbeto.android.play.Media
import tv.calbeto.android.play.system.dto.AdModel

/**
 * Listens to Google IMA events.
 */
interface ImaListener {

    fun imaVideoAdStarted()

    fun imaVideoAdEnded(adType: AdModel.Type, adId: String?)

    fun imaVideoAdLoaded(adType: AdModel.Type)

    fun receivedUniversalAdId(adUniversalAdId: String)

    fun onIMAAdFailed()

    fun onIMAAdEvent(media: Media, adType: AdModel.Type, adEvent: AdEvent, adId: String?)
}
