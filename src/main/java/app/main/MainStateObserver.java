/*
 * Applies LiveData values to the main fragment's floating buttons, by a type fixed at
 * construction. Type 0 takes a HeaderState; every other type takes a Boolean.
 */
package app.main;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import androidx.core.content.ContextCompat;

import app.main.viewmodel.HeaderViewModel;

public final class MainStateObserver implements Observer<Object> {
    public final int type;
    public final MainFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                MainFragment stateFragment = this.fragment;
                HeaderViewModel.HeaderState state = (HeaderViewModel.HeaderState) obj;
                // Text, text colour and background tint come from the state; the two colours are
                // resource ids resolved against the fragment's context.
                stateFragment.quickMenuFab.setText(state.text);
                stateFragment.quickMenuFab.setTextColor(ContextCompat.getColorStateList(stateFragment.getContext(), state.textColor));
                stateFragment.quickMenuFab.setBackgroundTintList(ContextCompat.getColorStateList(stateFragment.getContext(), state.backgroundTint));
                return;
            default:
                MainFragment mainFragment = this.fragment;
                // 0 and 8 are View.VISIBLE and View.GONE, so true shows the container and false
                // removes it from layout.
                mainFragment.fabContainer.setVisibility(((Boolean) obj).booleanValue() ? 0 : 8);
        }
    }

    public MainStateObserver(MainFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
