/*
 * Static entry points for setting up and updating a language selection button, each taking the
 * button's click listener and its LinearLayout; the update variants also take a label, and one
 * takes a boolean state.
 */
package tv.calbeto.android.play.logic;

import android.widget.LinearLayout;

public final class LanguageButtonUtils {
	public static void setupLanguageButton(LanguageButton.LanguageButtonClickListener languageButtonClickListener, LinearLayout LanguageButton) {
	}

	public static void updateLanguageButton(LanguageButton.LanguageButtonClickListener languageButtonClickListener, LinearLayout languageButtonElement, String labelString) {
	}

	public static void updateLanguageButtonState(LanguageButton.LanguageButtonClickListener languageButtonClickListener, LinearLayout languageButtonElement, String labelString, boolean stateValue) {
	}
}
