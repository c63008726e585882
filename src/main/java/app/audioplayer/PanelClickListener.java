/*
 * Handles clicks on the audio player panel: action 0 closes the owning fragment, and any other
 * value toggles the menu options view between VISIBLE and GONE, so an INVISIBLE menu becomes
 * VISIBLE.
 */
package app.audioplayer;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {

    public final int action;
    public final AudioPlayerFragment owner;

    public PanelClickListener(AudioPlayerFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                owner.close();
                break;
            default:
                owner.menuOptions.setVisibility(owner.menuOptions.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
