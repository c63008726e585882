/*
 * Extends the audio controller with a thumbnail, two title lines and an optional subtitle view.
 */
package tv.calbeto.android.play.control

interface IAudioHeroControllerView : IAudioControllerView {
    fun setAudioThumbUrl(
        thumbUrl: String,
        contentDescription: String?
    )
    fun setTitleFirstLine(firstLine: String?)
    fun setTitleSecondLine(secondLine: String?)
    val nexxSubtitleView: NexxSubtitleView?
}
