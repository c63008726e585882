/*
 * Dispatches clicks for the article FAB quick menu, the audio player, the audio widget, the splash
 * retry and the ressort quick menu. The target is cast to the type the kind expects, so a wrong
 * pairing fails with ClassCastException at click time. Unlisted kinds do nothing.
 */
package androidx.media3.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;
import com.fenrevia.noz_shz.services.NexxPlayService;

import app.audioplayer.AudioPlayerFragment;
import ressort.RessortFragment;
import tv.calbeto.android.play.CurrentPlaybackState;

/** Click listener; kind picks what the click on target does. */
public final class QuickMenuAndAudioClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public QuickMenuAndAudioClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 4:
                ((ArticleFabFeature) target).quickMenuClicked();
                return;
            case 5: {
                // jump forward 15 seconds, not past the end
                NexxPlayService service = ((AudioPlayerFragment) target).presenter.getPlayService();
                // The play service may not be bound yet, and then a tap is ignored.
                if (service == null) {
                    return;
                }
                CurrentPlaybackState state = service.player.getCurrentPlaybackState();
                // Without a playback state there is no position to jump from, so nothing happens.
                if (state != null) {
                    // The current time and getDurationSeconds are combined directly, so both are
                    // taken in seconds. At 100 of 110 seconds the result is min(115, 110), which
                    // seeks to 110.
                    service.player.seekTo(Math.min(state.getCurrentTime() + 15, service.getDurationSeconds()));
                }
                return;
            }
            case 6: {
                // close the audio widget
                AudioPlayerWidget widget = (AudioPlayerWidget) target;
                // Playback is paused only when a service is attached, but the widget is hidden in
                // either case.
                if (widget.presenter.nexxPlayService != null) {
                    widget.presenter.nexxPlayService.pausePlayback();
                }
                widget.setVisibile(false);
                return;
            }
            case 8: {
                // restart the app from its launcher activity, with the config requested again
                Activity activity = ((SplashFragment) target).requireActivity();
                // loadConfig runs before the restart, so the new launch does not start without the
                // config request.
                App.instance.loadConfig();
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                // getLaunchIntentForPackage can return null. Then no new activity starts, but the
                // current one still finishes below.
                if (intent != null) {
                    // CLEAR_TASK with NEW_TASK removes the existing task, so the launcher activity
                    // becomes the only screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                activity.finish();
                return;
            }
            case 11:
                ((RessortFragment) target).viewModel.toggleQuickmenu();
                return;
            default:
                return;
        }
    }
}
