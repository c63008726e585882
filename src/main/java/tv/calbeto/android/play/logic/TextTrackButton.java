/*
 * Immutable description of one text track button: its index, active flag, title and role, plus a
 * listener that receives the button's layout on click.
 */
package tv.calbeto.android.play.logic;

import android.widget.LinearLayout;

import tv.calbeto.android.play.enums.TrackRoles;

public class TextTrackButton
{
    private final boolean active;
    private final int index;
    private final TextTrackButtonClickListener onClickListener;
    private final String title;
    private final String role;

    public TextTrackButton(int index, boolean active, String title, String role, TextTrackButtonClickListener onClickListener) {
        this.index = index;
        this.active = active;
        this.title = title;
        this.role = role;
        this.onClickListener = onClickListener;
    }

    public int getIndex() {

        return index;
    }

    public TextTrackButtonClickListener getOnClickListener() {

        return onClickListener;
    }

    public String getTitle() {

        return title;
    }

    public boolean isActive() {

        return active;
    }

    public interface TextTrackButtonClickListener {

        void onClick(LinearLayout button);
    }

    /**
     * True when role equals the comparison name of TrackRoles.CAPTIONS; role must not be null,
     * since equals is called on it.
     */
    public boolean isAudioDescription() {

        return role.equals(TrackRoles.CAPTIONS.getComparisonName());
    }
}
