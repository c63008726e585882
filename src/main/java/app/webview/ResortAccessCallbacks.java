/*
 * Paywall listener for the ressort screen. The first outcome shows a paywall to non-subscribers,
 * and the second shows the ressort content. Both go through the presenter's view and do nothing
 * when that view is null.
 */
package app.webview;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment;
import app.paywall.PaywallFragment;
import app.paywall.flow.PaywallListener;

public final class ResortAccessCallbacks implements PaywallListener {

	public final WebViewPresenter presenter;

	public ResortAccessCallbacks(WebViewPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onFirst() {
		// Subscribers never see the paywall. The subscription check reads the app-wide billing
		// helper, not presenter state.
		if (!WebViewPresenter.isUserSubscriber(presenter)) {
			Fragment fragment = PaywallFragment.newInstance("");
			ResortView view = presenter.view;
			if (view != null) {
				view.showFragment((BaseFragment) fragment);
			}
		}
	}

	@Override
	public final void onSecond() {
		timber.log.Timber.d("User is allowed to read the ressort content");
		ResortView resortView = presenter.view;
		if (resortView != null) {
			resortView.showRessortContent();
		}
	}

	public final void showSubscriptionDialog() {
		app.paywall2.PaywallFragment paywallFragment;

		if (!WebViewPresenter.isUserSubscriber(presenter)) {
			// Uses the paywall2 fragment with its second argument set to true, unlike onFirst,
			// which uses the older paywall fragment.
			paywallFragment = app.paywall2.PaywallFragment.newInstance("", true);
			ResortView view = presenter.view;
			if (view != null) {
				view.showFragment(paywallFragment);
			}
		}
	}
}
