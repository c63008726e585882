/*
 * Describes a text track by language, id, data and role, all nullable.
 */
package tv.calbeto.android.play

import tv.calbeto.android.play.logic.TextTrackData

interface ITextTrack {
    val language: String?
    val id: Int?
    val data: List<TextTrackData>?
    val role: String?
}
