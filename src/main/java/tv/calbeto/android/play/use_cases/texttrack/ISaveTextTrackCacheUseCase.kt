/*
 * Stores a possibly null text track for a media id and returns it.
 */
package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.TextTrack

interface ISaveTextTrackCacheUseCase {

    fun save(textTrack: TextTrack?, mediaId: String): TextTrack?
}
