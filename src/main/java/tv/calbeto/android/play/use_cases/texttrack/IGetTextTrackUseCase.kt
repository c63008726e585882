/*
 * Contract for obtaining a text track by track and media id, throwing NotFoundException when none
 * can be produced.
 */
package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.exception.NotFoundException

interface IGetTextTrackUseCase {

    @Throws(NotFoundException::class)
    fun execute(
        trackId: Int,
        playMode: String,
        mediaId: String,
        language: String,
        role: String
    ): ITextTrack
}
