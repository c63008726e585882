/*
 * Builds one LanguageButton per audio track for the general player's rack list and returns them in
 * track order. The first track whose language equals the stored choice, or the session language
 * when none is stored, starts selected, and track role does not affect that choice. No player
 * state is changed here, and clicks are forwarded with the button container and the track language
 * only.
 */
package tv.calbeto.android.play.logic.logic_helper.language_selection

import android.text.TextUtils
import android.widget.LinearLayout

import java.util.ArrayList

import androidx.core.util.Pair

import tv.calbeto.android.play.AudioTrack
import tv.calbeto.android.play.apiv3.responses.session.General
import tv.calbeto.android.play.logic.LanguageButton
import tv.calbeto.android.play.logic.LanguageButton.LanguageButtonClickListener
import tv.calbeto.android.play.persistant.UserData

/*
   Builder for rack languages; the initial language falls back to
   selectedIndex when no track matches the selected audio language.
*/
class RackLanguageSelectionGeneralBuilder(private val sessionData: General,
                                          private val userData: UserData,
                                          private val audioTracks: Array<AudioTrack>,
                                          private val languageButtonClickListener: LanguageButtonClickListener,
                                          private val selectedIndex: Int) : LanguageSelectionBuilder {
    /**
     * An empty track array yields an empty list, since no index is read outside the loops.
     */
    override fun build(): List<LanguageButton> {
        val languageButtons: MutableList<LanguageButton> = ArrayList()
        var initialIndex = selectedIndex
        var selectedLanguage = userData.selectedAudioLanguage
        if (selectedLanguage == null || selectedLanguage.first == null || TextUtils.isEmpty(selectedLanguage.first)) {
            selectedLanguage = Pair(sessionData.language, 0)
        }
        var i = 0
        val audioTracksLength = audioTracks.size
        while (i < audioTracksLength) {
            val audioTrackLang = audioTracks[i].language
            // Example: tracks [de, en, en] with choice en give index 1; with choice it and
            // selectedIndex 2, index 2 stays.
            if (selectedLanguage!!.first == audioTrackLang) {
                initialIndex = i
                break
            }
            i++
        }
        var i1 = 0
        val audioTracksLength1 = audioTracks.size
        while (i1 < audioTracksLength1) {
            val language = audioTracks[i1].language
            // Each button carries its track's role, so an audio description track is marked as
            // such.
            val languageButton = LanguageButton(i1, i1 == initialIndex, language, audioTracks[i1].role, object : LanguageButtonClickListener {
                override fun onClick(audioLanguageButtonsContainer: LinearLayout) {
                    // Unlike the description-aware general builder, no audio description flag is
                    // passed, only the container and the language.
                    languageButtonClickListener.onClick(audioLanguageButtonsContainer, language)
                }
            })
            languageButtons.add(languageButton)
            i1++
        }
        return languageButtons
    }

}
