/*
 * Rebuilds the alternative rack's TV language buttons, marking as selected the first track whose
 * language equals the stored choice or, if none is stored, the session language. Track role plays
 * no part in the choice, and the audio adapter is not touched. Buttons are cleared on the layout
 * and then added to the controller view, one per track, with clicks passing only the language on.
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

class RackAlternativeSelectionTvBuilder(private val sessionData: General,
                                        private val userData: UserData,
                                        private val audioTracks: Array<AudioTrack>,
                                        private val layout: NexxLayout,
                                        private val nexxTVControllerView: NexxTVControllerView?,
                                        private val onClickWithContextListener: NexxLayout.OnClickWithContextListener,
                                        private val selectedIndex: Int) : LanguageSelectionBuilder {
    /**
     * Returns an empty list; the buttons live only on the controller view.
     */
    override fun build(): List<LanguageButton>? {
        // Falls back to selectedIndex when no track matches the selected language
        var initialIndex = selectedIndex
        var selectedLanguage = userData.selectedAudioLanguage
        if (selectedLanguage == null || selectedLanguage.first == null || TextUtils.isEmpty(selectedLanguage.first)) {
            // Only the pair's language is read below; the 0 in second is not used by this builder.
            selectedLanguage = Pair(sessionData.language, 0)
        }
        var i = 0
        val audioTracksLength = audioTracks.size
        while (i < audioTracksLength) {
            val audioTrackLang = audioTracks[i].language
            // First match wins regardless of role: tracks [en with description role, en] with
            // choice en select index 0. If nothing matches and selectedIndex lies outside the
            // array, no button is marked selected.
            if (selectedLanguage!!.first == audioTrackLang) {
                initialIndex = i
                break
            }
            i++
        }
        layout.removeRackAlternativeAllLanguageButtons()

        val tvControllerViewReference = nexxTVControllerView
        if (null != tvControllerViewReference) {
            for (i in audioTracks.indices) {
                val language = audioTracks[i].language
                // Description tracks get the audio description label and others an empty string;
                // the flag URL comes from the track language.
                tvControllerViewReference.addRackTVLanguageButton(i == initialIndex, language, if (audioTracks[i].role == TrackRoles.DESCRIPTION.comparisonName) UserMessages.getInstance().withAudioDescription else "",
                        FlagUrlProvider.getUrl(language)) { onClickWithContextListener.onClick(language) }
            }
        }
        return emptyList()
    }

}
