/*
 * LiveData observer whose behaviour is chosen by the index passed to its constructor. Index 0
 * expects a HeaderViewModel.HeaderState and applies its text, text colour and background tint to
 * the quick menu FAB, with the colour resource ids resolved through the application context. Any
 * other index expects a Boolean and shows or hides the whole FAB container.
 */
package ressort;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.main.viewmodel.HeaderViewModel;

import com.fenrevia.noz_shz.App;

public final class RessortDisplayObserver implements Observer {
    public final int index;
    public final RessortFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0:
                RessortFragment ressortFragment = this.fragment;
                HeaderViewModel.HeaderState headerState = (HeaderViewModel.HeaderState) obj;
                ressortFragment.quickMenuFab.setText(headerState.text);
                ressortFragment.quickMenuFab.setTextColor(ContextCompat.getColorStateList(App.instance.getApplicationContext(), headerState.textColor));
                ressortFragment.quickMenuFab.setBackgroundTintList(ContextCompat.getColorStateList(App.instance.getApplicationContext(), headerState.backgroundTint));
                return;
            default:
                // 0 is View.VISIBLE and 8 is View.GONE, so false removes the container from layout
                // instead of just making it invisible.
                this.fragment.fabContainer.setVisibility(((Boolean) obj).booleanValue() ? 0 : 8);
                return;
        }
    }

    public RessortDisplayObserver(RessortFragment ressortFragment, int i) {
        this.index = i;
        this.fragment = ressortFragment;
    }
}
