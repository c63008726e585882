/*
 * Click listener that, by kind, runs one action on target: toggling an article or ressort menu,
 * playing or pausing the audio widget, forwarding the click to the drawer, toggling the quick
 * menu, opening an email app from the splash error, or dismissing a spinner dialog. Kind 10 and
 * any unlisted value do nothing.
 */
package androidx.media3.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;
import com.fenrevia.noz_shz.services.NexxPlayService;

import app.drawer.DrawerFragment;
import app.ui.SpinnerDialog;
import ressort.RessortFragment;

/** Click listener; kind picks what the click on target does. */
public final class MenuToggleAndAudioClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public MenuToggleAndAudioClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 5:
                ((ArticleFabFeature) target).toggleMenu();
                return;
            case 6: {
                // audio widget play/pause
                NexxPlayService service = ((AudioPlayerWidget) target).presenter.nexxPlayService;
                // If the widget's presenter has no service yet, the click is ignored.
                if (service == null) {
                    return;
                }
                // playbackEnabled decides the toggle. When it is set, the click pauses. Otherwise
                // the service is asked to play its current item.
                if (service.playlist.playbackEnabled) {
                    service.pausePlayback();
                } else {
                    service.playItem(service.getCurrentItem());
                }
                return;
            }
            case 7:
                ((DrawerFragment) target).onClick(v);
                return;
            case 8:
                ((MainFragment) target).navigationViewModel.toggleQuickmenu();
                return;
            case 9: {
                // splash error: write feedback
                SplashFragment fragment = (SplashFragment) target;
                // ACTION_SENDTO with a mailto URI matches only apps that handle email.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                // A null resolveActivity means no app handles the intent. The click then does
                // nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
                    fragment.startActivity(intent);
                }
                return;
            }
            case 11:
                ((RessortFragment) target).toggleMenu();
                return;
            case 12:
                ((SpinnerDialog) target).dismiss();
                return;
            default:
                return;
        }
    }
}
