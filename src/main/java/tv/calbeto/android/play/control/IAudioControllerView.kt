/*
 * Covers the play/pause button, display style, focus, visibility and revealing the controls.
 */
package tv.calbeto.android.play.control

import android.widget.Button
import tv.calbeto.android.play.logic.PlayerViewStyle

interface IAudioControllerView {
    var buttonPlayPause: Button?
    var playerViewStyle: PlayerViewStyle
    fun requestPlayFocus()
    fun setVisibility(visibility: Int)
    fun showUI()
}
