/*
 * Turns one click into an action on a target screen or view model. Each listener is built with a
 * target object and a kind number, and onClick casts target to the type that kind expects before
 * calling it. Kind and target must match, because a mismatched pair throws ClassCastException only
 * when the view is clicked.
 */
package androidx.media3.ui;

import android.os.Bundle;
import android.view.View;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import app.drawer.DrawerFragment;
import app.main.viewmodel.MainViewModel;
import ressort.RessortFragment;

/** Click listener; kind picks what the click on target does. */
public final class PushAndAudioWidgetClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * Only kinds 3, 4, 5, 6 and 10 act, and any other value makes the click a no-op.
     */
    public final int kind;

    public PushAndAudioWidgetClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3:
                ((ArticleFabFeature) target).pushClicked();
                return;
            case 4:
                // the audio widget opens the full audio player
                ((MainViewModel) target).propertyChangeSupport.firePropertyChange("pcsOpenAudioPlayerAction", null, new Bundle());
                return;
            case 5:
                ((DrawerFragment) target).onClick(v);
                return;
            case 6:
                ((MainActivity) target).onClick(v);
                return;
            case 10:
                ((RessortFragment) target).viewModel.togglePushChannel();
                return;
            default:
                return;
        }
    }
}
