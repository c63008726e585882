/*
 * Holds media information in mutable fields, with empty defaults and German ("de") as the default
 * language.
 */
package tv.calbeto.android.play.control

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult

class InfoContent(
    override var description: String = "",
    override var title: String = "",
    override var subtitle: String = "",
    override var releaseDate: String = "",
    override var awardData: Array<MediaResult.AwardData> = arrayOf(),
    override var language: String = "de"
) : IInfoContent {

    /**
     * Overwrites every field from the source, so it works like a full assignment rather than a
     * merge.
     */
    override fun update(infoContent: IInfoContent) {
        description = infoContent.description
        title = infoContent.title
        subtitle = infoContent.subtitle
        releaseDate = infoContent.releaseDate
        // Only the array reference is copied, so both objects share the same array and changes to
        // its elements show in both.
        awardData = infoContent.awardData
        language = infoContent.language
    }
}
