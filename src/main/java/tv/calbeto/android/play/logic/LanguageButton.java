/*
 * Immutable description of one language or audio-track choice: its index, title, track role and
 * whether it is the active one, plus the listener to call when it is picked.
 */
package tv.calbeto.android.play.logic;

import android.widget.LinearLayout;

import tv.calbeto.android.play.enums.TrackRoles;

public class LanguageButton {
    private final LanguageButtonClickListener onClickListener;
    private final String title;
    private final String role;
    private final boolean active;
    private final int index;

    public LanguageButton(int index, boolean active, String title, String role, LanguageButtonClickListener onClickListener) {
        this.index = index;
        this.active = active;
        this.title = title;
        this.role = role;
        this.onClickListener = onClickListener;
    }

    public int getIndex() {
        return index;
    }


    public LanguageButtonClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAudioDescription() {
        // Throws NullPointerException if role was given as null; otherwise true only when role
        // equals the DESCRIPTION comparison name exactly, case included.
        return role.equals(TrackRoles.DESCRIPTION.getComparisonName());
    }

    public boolean isActive() {
        return active;
    }


    /**
     * All three overloads do nothing by default, so an implementer overrides only the one its
     * caller invokes.
     */
    public interface LanguageButtonClickListener {
        default void onClick(LinearLayout item, String title, boolean isAudioDescription) { }
        default void onClick(LinearLayout item, String title) { }
        default void onClick(LinearLayout item) { }
    }
}
