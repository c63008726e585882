/*
 * Fills two roles, chosen by the constructor used. As a VoidCallback it decides whether an article
 * opens directly or only after session and entitlement checks. As a push SuccessCallback it merges
 * channel lists and subscribes again. The gating runs in order: links outside the config's base
 * URL open at once, then subscribers' links, then those of users still within the trial period
 * since first install. Only the remaining cases reach validateServiceSession2 with a
 * CachedAccessCheck.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import app.c1login.C1SessionManager;
import app.c1login.PushSubscriptionApi;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import java.util.List;
import java.util.Objects;

import app.main.MainFragmentCallbacks;

import settings.RemoteSettings;

import app.util2.Preconditions2;

public final class SubscriptionAccessCheck
	implements
		C1SessionManager.VoidCallback,
		PushSubscriptionApi.SuccessCallback {

	/**
	 * The two constructors fill these slots differently; only the method matching the constructor
	 * used casts them correctly.
	 */
	public final Object first;
	public final Object second;
	public final Config config;
	public final Object fourth;
	public final Object third;

	public SubscriptionAccessCheck(PaywallFlow settings2, String url, Config config2,
			MainFragmentCallbacks callback, String userId) {
		this.first = settings2;
		this.second = url;
		this.config = config2;
		this.fourth = callback;
		this.third = userId;
	}

	/**
	 * Here third holds the success callback and fourth the error callback, the order onSuccess
	 * reads them in.
	 */
	public SubscriptionAccessCheck(PushSubscriptionApi pushSubscriptionApi,
			List channels, Config config2,
			PushSubscriptionApi.SuccessCallback callback, PushSubscriptionApi.ErrorCallback errorCallback) {
		this.first = pushSubscriptionApi;
		this.second = channels;
		this.config = config2;
		this.third = callback;
		this.fourth = errorCallback;
	}

	// VoidCallback
	@Override
	public final void apply() {
		PaywallFlow paywallSettings =  (PaywallFlow) first;
		String url = (String) second;
		Config config2 = config;
		MainFragmentCallbacks callback = (MainFragmentCallbacks) fourth;
		String userId = (String) third;
		Objects.requireNonNull(paywallSettings);
		if (!url.startsWith(config2.baseUrl)) {
			((MainFragmentCallbacks) callback).openArticle();
		} else if (App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber()) {
			((MainFragmentCallbacks) callback).openArticle();
		} else {
			long elapsedMillis = paywallSettings.sessionManager.sharedPreferences.getLongSynchronously(
				"first_appinstall_timestamp_key");
			// Time since first install: a now of 5000 and a stored 2000 give 3000, which opens the
			// article if trialThreshold is above 3000.
			long howLongAppWasInstalled = Preconditions2.now() - elapsedMillis;
			if (howLongAppWasInstalled < RemoteSettings.trialThreshold) {
				((MainFragmentCallbacks) callback).openArticle();
			} else {
				// CachedAccessCheck receives the elapsed time so it can compare it with the cache
				// threshold once the session is validated.
				paywallSettings.sessionManager.validateServiceSession2(
					new CachedAccessCheck(paywallSettings, howLongAppWasInstalled, callback, config2, userId),
					new PaywallCallbackAdapter(callback, userId, 4));
			}
		}
	}



	// SuccessCallback
	@Override
	public final void onSuccess(List merged) {
		PushSubscriptionApi api = (PushSubscriptionApi) first;
		List<String> raw_channels = (List<String>) second;
		Config config2 = config;
		PushSubscriptionApi.SuccessCallback successCallback = (PushSubscriptionApi.SuccessCallback) third;
		PushSubscriptionApi.ErrorCallback errorCallback = (PushSubscriptionApi.ErrorCallback) fourth;

		Objects.requireNonNull(api);
		// Dropping the raw channels from merged before appending keeps them from appearing twice:
		// raw [a, b] and merged [b, c] end as [a, b, c]. Both lists are changed in place.
		merged.removeAll(raw_channels);
		raw_channels.addAll(merged);

		// The combined list is subscribed together with the config's pushWooshChannels, using the
		// same two callbacks.
		api.subscribe(raw_channels, config2.pushWooshChannels, successCallback, errorCallback);
	}
}
