/*
 * Describes one playback-speed button: its speed, a title derived from it, an index, a mutable
 * active flag, and a listener that receives the speed on click.
 */
package tv.calbeto.android.play.logic;

public class TrickPlayButton {

    private final float speed;
    private final String title;
    private final TrickPlayButtonClickListener trickPlayButtonContainer;
    private boolean isActive;
    private final int index;

    public TrickPlayButton(float speed, boolean isActive, TrickPlayButtonClickListener trickPlayButtonContainer, int index) {

        this.speed = speed;
        this.isActive = isActive;
        // Pads one-decimal speeds to two places: 1.5 becomes 1.50 and 2.0 becomes 2.00, while 0.75
        // is kept.
        this.title = String.valueOf(speed) + ((String.valueOf(speed).length() == 3) ? "0" : "");
        this.trickPlayButtonContainer = trickPlayButtonContainer;
        this.index = index;
    }

    public int getIndex() {

        return index;
    }

    public TrickPlayButtonClickListener getOnClickListener() {

        return trickPlayButtonContainer;
    }

    public float getSpeed() {

        return speed;
    }

    public String getTitle() {

        return title;
    }

    public boolean isActive() {

        return isActive;
    }

    public void setActive(boolean active) {

        isActive = active;
    }

    public interface TrickPlayButtonClickListener {

        void onClick(float speed);
    }
}
