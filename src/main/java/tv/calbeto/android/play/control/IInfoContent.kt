/*
 * Describes media information content: text fields, award entries and a language, plus copying all
 * of them from another instance.
 */
package tv.calbeto.android.play.control

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult

interface IInfoContent {
    var description: String
    var title: String
    var subtitle: String
    var releaseDate: String
    var awardData : Array<MediaResult.AwardData>
    var language : String
    fun update(infoContent: IInfoContent)
}
