/*
 * Rebuilds the rack's TV language buttons on the controller view, using the same layout clearing
 * and add method as the main TV language list. The starting button is the first track whose
 * language matches the stored choice or the session language, else selectedIndex, and role only
 * changes the label. No audio adapter call is made. Clicks, from a button or from onLanguageClick,
 * send just the language to the OnClickWithContextListener.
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

class RackLanguageSelectionTvBuilder(private val sessionData: General,
                                     private val userData: UserData,
                                     private val audioTracks: Array<AudioTrack>,
                                     private val layout: NexxLayout,
                                     private val nexxTVControllerView: NexxTVControllerView?,
                                     private val onClickWithContextListener: NexxLayout.OnClickWithContextListener,
                                     private val selectedIndex: Int) : LanguageSelectionBuilder {
    /**
     * Returns an empty list; the buttons exist only as controller views.
     */
    override fun build(): List<LanguageButton>? {
        // Falls back to selectedIndex when no track matches the selected language
        var initialIndex = selectedIndex
        var selectedLanguage = userData.selectedAudioLanguage
        if (selectedLanguage == null || selectedLanguage.first == null || TextUtils.isEmpty(selectedLanguage.first)) {
            selectedLanguage = Pair(sessionData.language, 0)
        }
        var i = 0
        val audioTracksLength = audioTracks.size
        while (i < audioTracksLength) {
            val audioTrackLang = audioTracks[i].language
            // Example: tracks [it, en] with no stored choice and session language en give index 1.
            if (selectedLanguage!!.first == audioTrackLang) {
                initialIndex = i
                break
            }
            i++
        }
        // Clears the layout's main language buttons, not the rack alternative set.
        layout.removeAllLanguageButtons()

        val tvControllerViewReference = nexxTVControllerView
        if (null != tvControllerViewReference) {
            for (i in audioTracks.indices) {
                val language = audioTracks[i].language
                // A null controller view leaves the layout cleared with no buttons added.
                tvControllerViewReference.addTVLanguageButton(i == initialIndex, language, if (audioTracks[i].role == TrackRoles.DESCRIPTION.comparisonName) UserMessages.getInstance().withAudioDescription else "",
                        FlagUrlProvider.getUrl(language)) { onClickWithContextListener.onClick(language) }
            }
        }
        return emptyList()
    }


    /** A language button's click, as the TV rack's click adapter runs it. */
    fun onLanguageClick(language: String) = onClickWithContextListener.onClick(language)
}
