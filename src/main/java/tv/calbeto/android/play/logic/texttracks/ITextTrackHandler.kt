/*
 * Declares the caption contract a player's state machine drives. Shared settings such as domain
 * data, the cast and data-mode listeners, PiP, casting, play mode and mute overrides are mutable
 * properties that the implementation reads when it builds caption buttons, switches the language
 * or enables tracks. Every call that takes a Media accepts null.
 */
package tv.calbeto.android.play.logic.texttracks

import tv.calbeto.android.play.DataModeUpdateListener
import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.Media
import tv.calbeto.android.play.cast.CastListener
import tv.calbeto.android.play.domain.model.DomainData
import tv.calbeto.android.play.enums.DataMode
import tv.calbeto.android.play.enums.MutedMode
import tv.calbeto.android.play.enums.PlayMode
import tv.calbeto.android.play.logic.user_texttrack_style.NexxTextTrackChangeListener
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle

/** The text track (caption) handling of a player instance, as the state machine uses it. */
interface ITextTrackHandler {
    /**
     * To receive callbacks, this listener has to be added to the system CaptioningManager. It
     * writes each system change into a NexxUserTextTrackStyle.
     */
    val nexxTextTrackChangeListener: NexxTextTrackChangeListener
    val nexxUserTextTrackStyle: NexxUserTextTrackStyle
    var domainData: DomainData?
    var castListener: CastListener?
    var dataMode: DataMode
    var dataModeUpdateListener: DataModeUpdateListener?
    var currentTextTrack: ITextTrack?
    var isPiPMode: Boolean
    var isCasting: Boolean
    var playMode: PlayMode?
    var overrideMutedMode: MutedMode?
    var textTracksOnMute: Boolean
    var textTracksOverridden: Boolean

    fun addCaptionButtons(noCaptionButton: Boolean, media: Media?)

    fun changeTextTrackLanguage(index: Int, track: ITextTrack?, manual: Boolean, role: String?, media: Media?)

    fun enableTextTracks(allowCaptions: String, media: Media?)

    fun setToDefaultLanguage(media: Media?)

    fun stopUpdateCaptionsHandler()
}
