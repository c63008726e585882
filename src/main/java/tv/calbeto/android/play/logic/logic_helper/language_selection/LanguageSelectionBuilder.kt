/*
 * Common contract for builders that turn audio tracks into language buttons; build() may return
 * null or a list that contains nulls.
 */
package tv.calbeto.android.play.logic.logic_helper.language_selection

import tv.calbeto.android.play.logic.LanguageButton

interface LanguageSelectionBuilder {
    fun build(): List<LanguageButton?>?
}
