/*
 * Wraps a language as an ITextTrack; data and role always read null, and id always reads 0.
 */
package tv.calbeto.android.play.player

import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.logic.TextTrackData

data class ExoTextTrack(
    override val language: String?
) : ITextTrack {
    override val data: List<TextTrackData>?
        get() = null

    override val id: Int?
        get() = 0

    override val role: String?
        get() = null
}
