/*
 * Picks the starting audio track for TV playback, tells the ExoPlayerAdapter to use its language,
 * then rebuilds the TV language buttons directly on the controller view. The starting track is the
 * first description track in the stored or session language when the pair's second is 1 or
 * description was requested, else track 0. The layout's language buttons are cleared before the
 * controller view gets one button per track, labelled with its flag URL and, for description
 * tracks, the audio description text. Clicks go to the OnAudioChangeListener with the track's
 * language and description flag.
 */
package tv.calbeto.android.play.logic.logic_helper.language_selection

import android.text.TextUtils

import androidx.core.util.Pair

import tv.calbeto.android.play.AudioTrack
import tv.calbeto.android.play.apiv3.responses.session.General
import tv.calbeto.android.play.control.FlagUrlProvider
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.tv.NexxTVControllerView
import tv.calbeto.android.play.enums.TrackRoles
import tv.calbeto.android.play.logic.LanguageButton
import tv.calbeto.android.play.model.UserMessages
import tv.calbeto.android.play.persistant.UserData
import tv.calbeto.android.play.player.ExoPlayerAdapter

class LanguageSelectionTvBuilder(private val sessionData: General,
                                 private val userData: UserData,
                                 private val audioTracks: Array<AudioTrack>,
                                 private val isAudioDescriptionRequested: Boolean,
                                 private val adapter: ExoPlayerAdapter,
                                 private val layout: NexxLayout,
                                 private val nexxTVControllerView: NexxTVControllerView?,
                                 private val onClickWithContextListener: NexxLayout.OnAudioChangeListener) : LanguageSelectionBuilder {
    /**
     * Returns an empty list every time; the buttons exist only as views added to the controller
     * view.
     */
    override fun build(): List<LanguageButton> {
        var selectedLanguage = userData.selectedAudioLanguage
        if (selectedLanguage == null || selectedLanguage.first == null || TextUtils.isEmpty(selectedLanguage.first)) {
            selectedLanguage = Pair(sessionData.language, 0)
        }

        // Audio description track of the selected language if flagged or requested, otherwise the first track
        var initialIndex = 0
        var i = 0
        val audioTracksLength = audioTracks.size
        while (i < audioTracksLength) {
            val audioTrackLang = audioTracks[i].language
            val isAudioTrackAudioDescription = audioTracks[i].role == TrackRoles.DESCRIPTION.comparisonName
            if (selectedLanguage!!.first == audioTrackLang) {
                // Example: tracks [fr, fr with description role] and choice (fr, 0) give index 0,
                // or index 1 when description was requested.
                if (null != selectedLanguage.second && selectedLanguage.second == 1 && isAudioTrackAudioDescription
                        || isAudioTrackAudioDescription && isAudioDescriptionRequested) {
                    initialIndex = i
                    break
                }
            }
            i++
        }

        // Requires at least one track, because index 0 is read when nothing matched.
        adapter.setAudioLanguage(audioTracks[initialIndex].language)
        layout.removeAllLanguageButtons()

        val tvControllerViewReference = nexxTVControllerView
        // With no controller view the old buttons are still removed but none are added.
        if (null != tvControllerViewReference) {
            for (i in audioTracks.indices) {
                val language = audioTracks[i].language
                val isAudioDescription = audioTracks[i].role == TrackRoles.DESCRIPTION.comparisonName
                tvControllerViewReference.addTVLanguageButton(i == initialIndex, language, if (audioTracks[i].role == TrackRoles.DESCRIPTION.comparisonName) UserMessages.getInstance().withAudioDescription else "",
                        FlagUrlProvider.getUrl(language)) { onClickWithContextListener.onClick(language, isAudioDescription) }
            }
        }
        return emptyList()
    }
}
