/*
 * LiveData observer whose behaviour is chosen by the index passed to its constructor. Index 0
 * expects a HeaderViewModel.HeaderState for the push FAB. It hides the FAB when the state's text
 * is empty, and otherwise shows it with that text, text colour and background tint. Any other
 * index expects a Boolean that tells whether the audio player is visible. It then moves the base
 * FAB up by the player's height so the two do not overlap.
 */
package ressort;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.c1login.AppHelper;
import app.main.viewmodel.HeaderViewModel;

import com.fenrevia.noz_shz.App;

import de.svz.R;

public final class RessortStateObserver implements Observer {
    public final int index;
    public final RessortFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0:
                RessortFragment ressortFragment = this.fragment;
                HeaderViewModel.HeaderState headerState = (HeaderViewModel.HeaderState) obj;
                // 8 is GONE and 0 is VISIBLE. The fragment's push-feature observer also sets this
                // FAB's visibility, so whichever value arrives last decides.
                ressortFragment.pushFab.setVisibility(AppHelper.isEmptyString(headerState.text) ? 8 : 0);
                ressortFragment.pushFab.setText(headerState.text);
                ressortFragment.pushFab.setTextColor(ContextCompat.getColorStateList(App.instance.getApplicationContext(), headerState.textColor));
                ressortFragment.pushFab.setBackgroundTintList(ContextCompat.getColorStateList(App.instance.getApplicationContext(), headerState.backgroundTint));
                return;
            default:
                RessortFragment ressortFragment2 = this.fragment;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int dimension = (int) ressortFragment2.getResources().getDimension(R.dimen.fab_button_margin);
                // The cast assumes the base FAB sits inside a ConstraintLayout.
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) ressortFragment2.baseFab.getLayoutParams();
                if (booleanValue) {
                    // For example, a 16 px FAB margin and a 64 px player height give a bottom
                    // margin of 80 px. getDimension returns pixels, and the cast to int truncates
                    // them.
                    layoutParams.bottomMargin = dimension + (int) ressortFragment2.getResources().getDimension(R.dimen.audio_player_widget_default_height);
                } else {
                    layoutParams.bottomMargin = dimension;
                }
                // Setting the layout params again is what applies the changed margin. Changing the
                // field alone does not trigger a new layout.
                ressortFragment2.baseFab.setLayoutParams(layoutParams);
                return;
        }
    }

    public RessortStateObserver(RessortFragment ressortFragment, int i) {
        this.index = i;
        this.fragment = ressortFragment;
    }
}
