/*
 * LiveData observer for the main fragment, with its behaviour chosen by kind. Kind 0 applies a
 * HeaderState to the push FAB's visibility, text and colours. Any other kind takes a Boolean
 * saying whether the audio player is present and moves the base FAB above it.
 */
package app.main;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.c1login.AppHelper;
import app.c1login.DisplayUtils;
import app.main.viewmodel.HeaderViewModel;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import de.svz.R;

public final class MainFragmentObserver implements Observer<Object> {

   public final int kind;
   public final MainFragment fragment;
   public MainFragmentObserver(MainFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onChanged(Object value) {
      switch (kind) {
         case 0: {
            HeaderViewModel.HeaderState state = (HeaderViewModel.HeaderState) value;
            // The FAB is hidden when the text is empty, but its text and colours are still
            // updated.
            fragment.pushFab.setVisibility(AppHelper.isEmptyString(state.text) ? View.GONE : View.VISIBLE);
            fragment.pushFab.setText(state.text);
            // textColor and backgroundTint are colour resource ids, resolved against the
            // fragment's context.
            fragment.pushFab.setTextColor(ContextCompat.getColorStateList(fragment.getContext(), state.textColor));
            fragment.pushFab.setBackgroundTintList(ContextCompat.getColorStateList(fragment.getContext(), state.backgroundTint));
            break;
         }
         default: {
            Boolean hasPlayer = (Boolean) value;
            int MainFragment_THIS = MainFragment.DEFAULT_MODE;

            // Starts from the phone height, which is replaced by the tablet height on tablets.
            // When a player is present, the player's height is added, so the margin is the
            // navigation height plus the player height.
            int newMargin = (int) fragment.getResources().getDimension(R.dimen.bottom_navigation_height_for_fabFeature);

            if (DisplayUtils.isTablet()) {
               newMargin = (int) fragment.getResources().getDimension(R.dimen.bottom_navigation_height_for_fabFeature_tablet);
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fragment.baseFab.getLayoutParams();
            // value must be a non-null Boolean, or unboxing throws.
            if (hasPlayer) newMargin += (int) fragment.getResources().getDimension(R.dimen.audio_player_widget_default_height);

            params.bottomMargin = newMargin;
            // The changed params are set back on the FAB so the new margin takes effect.
            fragment.baseFab.setLayoutParams(params);
            break;
         }
      }
   }
}
