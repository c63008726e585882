/*
 * Runnable whose kind picks the action: 0 restarts the ad retry count and loads the ad for the
 * presenter's tooltip screen, and any other value refreshes the audio player state of an article's
 * webview fragment.
 */
package app.pager;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.webview2.ArticleTimerTask;
import app.webview2.WebviewFragment;


public final class DelayedAction implements Runnable {
	public final int kind;
	public final Object target;

	public DelayedAction(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				// Resetting tooltipPosition gives the new request the full retry budget counted in
				// ResortPagerFragment's onAdFailedToLoad.
				ResortPagerPresenter fragment = (ResortPagerPresenter) target;
				fragment.tooltipPosition = 0;
				ResortPagerView view = fragment.view;
				Config config = fragment.config;
				String tooltipTitle = fragment.tooltipTitle;
				((ResortPagerFragment)view).loadAd(config, tooltipTitle);
				return;
			default:
				WebviewFragment webviewFragment = (WebviewFragment) ((ArticleTimerTask) target).presenter.view;
				webviewFragment.updateAudioPlayerState();
				return;
		}
	}
}
