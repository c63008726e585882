package tv.calbeto.android.play.logic;

import tv.calbeto.android.play.R;

/**
 * Internal organization for data of rate buttons.
 */

public class RateButton {

    /**
     * Receives the rate value chosen by the user.
     */
    public interface RateButtonClickListener {
        void onClick(int rate);
    }

    /**
     * Reference to the icons in the resources.
     */
    private static final int RATE_ICON = R.string.fa_star;
    private static final int RATE_BAN = R.string.fa_ban;

    /**
     * The index of this rate option.
     */
    private final int index;

    public boolean isActive() {
        return active;
    }

    /**
     * True, if this option is active.
     */
    private final boolean active;

    /**
     * Called, when an option is clicked.
     */
    private final RateButtonClickListener onClickListener;

    public RateButton(int index, boolean active, RateButtonClickListener onClickListener) {
        this.index = index;
        this.active = active;
        this.onClickListener = onClickListener;
    }

    /**
     * Returns the corresponding icon.
     * @return The corresponding icon.
     */
    public int getIcon() {
        // Index 5 is shown with the ban icon; every other index gets the star icon.
        if(index == 5) { // TODO magic number
            return RATE_BAN;
        } else {
            return RATE_ICON;
        }
    }

    public int getIndex() {
        return index;
    }

    public RateButtonClickListener getOnClickListener() {
        return onClickListener;
    }

}
