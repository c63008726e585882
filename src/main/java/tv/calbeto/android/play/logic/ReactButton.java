package tv.calbeto.android.play.logic;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.model.UserMessages;

/**
 * Internal organization for data of react buttons.
 */

public class ReactButton {

    public interface ReactButtonClickListener {
        void onClick(int index);
    }

    /**
     * References to the icons of each option.
     */
    private static final int REACT_HAHA = R.string.fa_laugh_beam;
    private static final int REACT_LOVE = R.string.fa_grin_hearts;
    private static final int REACT_WOW = R.string.fa_surprise;
    private static final int REACT_SAD = R.string.fa_sad_tear;
    private static final int REACT_ANGRY = R.string.fa_angry;
    private static final int REACT_BAN = R.string.fa_ban;

    /**
     * Order must match REACT_OPTIONS. The index selects both the icon and the label, so the valid
     * range is 0 to 5.
     */
    private static final int[] REACT_ICONS = {
            REACT_HAHA, REACT_LOVE, REACT_WOW, REACT_SAD, REACT_ANGRY, REACT_BAN
    };

    /**
     * Reference to the translations of each option.
     */

    private static final String OPTION_HAHA = UserMessages.getInstance().getReactHaha();
    /**
     * Resolved once at class load, so later changes to the UserMessages texts are not picked up.
     */
    private static final String OPTION_LOVE = UserMessages.getInstance().getReactLove();
    private static final String OPTION_WOW = UserMessages.getInstance().getReactWow();
    private static final String OPTION_SAD = UserMessages.getInstance().getReactSad();
    private static final String OPTION_ANGRY = UserMessages.getInstance().getReactAngry();
    private static final String OPTION_BAN = UserMessages.getInstance().getReactUndo();

    private static final String[] REACT_OPTIONS = {
            OPTION_HAHA, OPTION_LOVE, OPTION_WOW, OPTION_SAD, OPTION_ANGRY, OPTION_BAN
    };

    /**
     * The index of this react option.
     */
    private final int index;

    /**
     * True, if this option is active.
     */
    private final boolean active;

    /**
     * Reference to on click listener.
     */
    private final ReactButtonClickListener onClickListener;

    public ReactButton(int index, boolean active, ReactButtonClickListener onClickListener) {
        this.index = index;
        this.active = active;
        this.onClickListener = onClickListener;
    }

    /**
     * Returns the corresponding icon.
     * @return The corresponding icon.
     */
    public int getIcon() {
        // An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return REACT_ICONS[index];
    }

    public int getIndex() {
        return index;
    }

    public ReactButtonClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Returns the corresponding option description.
     * @return The corresponding option description.
     */
    public String getOption() {
        return REACT_OPTIONS[index];
    }

    public boolean isActive() {
        return active;
    }
}
