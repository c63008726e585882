/*
 * Turns the player's audio tracks into one LanguageButton per track and picks which button starts
 * selected. The stored user choice, or the session language when none is stored, drives a scan for
 * a matching audio description track. The chosen track's language is pushed to the
 * ExoPlayerAdapter before any button is made. Each button's click is wrapped so the outer listener
 * also learns the track's language and whether it is an audio description track.
 */
package tv.calbeto.android.play.logic.logic_helper.language_selection

import android.text.TextUtils
import android.widget.LinearLayout

import java.util.ArrayList

import androidx.core.util.Pair

import tv.calbeto.android.play.AudioTrack
import tv.calbeto.android.play.apiv3.responses.session.General
import tv.calbeto.android.play.enums.TrackRoles
import tv.calbeto.android.play.logic.LanguageButton
import tv.calbeto.android.play.logic.LanguageButton.LanguageButtonClickListener
import tv.calbeto.android.play.persistant.UserData
import tv.calbeto.android.play.player.ExoPlayerAdapter

class LanguageSelectionGeneralBuilder(private val sessionData: General,
                                      private val userData: UserData,
                                      private val audioTracks: Array<AudioTrack>,
                                      private val isAudioDescriptionRequested: Boolean,
                                      private val adapter: ExoPlayerAdapter,
                                      private val languageButtonClickListener: LanguageButtonClickListener) : LanguageSelectionBuilder {
    override fun build(): List<LanguageButton> {
        val languageButtons: MutableList<LanguageButton> = ArrayList()
        var selectedLanguage = userData.selectedAudioLanguage
        // A stored pair with a null or empty language counts as no choice, so the session language
        // is used with second set to 0, which the scan below reads as no stored audio description
        // preference.
        if (selectedLanguage == null || selectedLanguage.first == null || TextUtils.isEmpty(selectedLanguage.first)) {
            selectedLanguage = Pair(sessionData.language, 0)
        }

        // Audio description track of the selected language if flagged or requested, otherwise the first track
        var initialIndex = 0
        run {
            var i = 0
            val audioTracksLength = audioTracks.size
            while (i < audioTracksLength) {
                val audioTrackLang = audioTracks[i].language
                val isAudioTrackAudioDescription = audioTracks[i].role == TrackRoles.DESCRIPTION.comparisonName
                if (selectedLanguage!!.first == audioTrackLang) {
                    // Only description-role tracks in the chosen language qualify, and only when
                    // the pair's second is 1 or description was requested. Example: tracks [de,
                    // en, en with description role] and choice (en, 1) give index 2; choice (en,
                    // 0) without a request leaves index 0.
                    if (null != selectedLanguage!!.second && selectedLanguage.second == 1 && isAudioTrackAudioDescription
                            || isAudioTrackAudioDescription && isAudioDescriptionRequested) {
                        initialIndex = i
                        break
                    }
                }
                i++
            }
        }

        // audioTracks must hold at least one track, since index 0 is read even when the scan found
        // nothing.
        adapter.setAudioLanguage(audioTracks[initialIndex].language)
        for (i in audioTracks.indices) {
            val language = audioTracks[i].language
            val role = audioTracks[i].role
            // language and role are captured per track, so each button reports its own track, and
            // the flag passed on is true only for the description role.
            val languageButton = LanguageButton(i, i == initialIndex, language, role, object : LanguageButtonClickListener {
                override fun onClick(audioLanguageButtonsContainer: LinearLayout) {
                    languageButtonClickListener.onClick(audioLanguageButtonsContainer, language, role == TrackRoles.DESCRIPTION.comparisonName)
                }
            })
            languageButtons.add(languageButton)
        }
        return languageButtons
    }
}
