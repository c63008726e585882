/*
 * Reads cached text tracks by media and track id. get throws NotFoundException on a miss, while
 * getOrNull returns null.
 */
package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.exception.NotFoundException

interface ILoadTextTrackCacheUseCase {

    @Throws(NotFoundException::class)
    fun get(mediaId: String, trackId: Int): ITextTrack

    fun getOrNull(mediaId: String, trackId: Int): ITextTrack?
}
