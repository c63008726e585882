package app.webview;

import androidx.activity.ComponentActivity;

import app.playlist2.PlaylistStore2;

import steps.FontSizeStore;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;

import app.c1login.C1SessionManager;

import mvp.MvpPresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Objects;

/**
 * Presenter for a ResortView. It holds the web cookies' names and domain, the page URL and its config use case.
 */
public final class WebViewPresenter implements MvpPresenter<ResortView> {

	public final ComponentActivity activity;

	public final String trackingCookieName;

	public final String globalCookieName;

	public final String sessionCookieName;

	public final String cookieDomain;

	public final String url;

	public final ConfigResortUseCase configUseCase;

	/** Gets the page (URL and cookies) once the config is loaded. */
	public ActionDispatcher listener;

	/**
	 * This can be null. ResortAccessCallbacks checks it before every use.
	 */
	public ResortView view;

	public C1SessionManager cookieSource;

	public FontSizeStore bridge;

	public SubscribeComponent subscriptions;

	public CompositeDisposable disposables;

	public List<String> cookies;

	public WebViewPresenter(
		ComponentActivity activity,
		String trackingCookieName,
		String globalCookieName,
		String sessionCookieName,
		String cookieDomain,
		String url,
		SharedPreferencesModule sharedPreferences,
		ConfigResortUseCase configResort
	) {
		this.activity = activity;
		this.trackingCookieName = trackingCookieName;
		this.globalCookieName = globalCookieName;
		this.sessionCookieName = sessionCookieName;
		this.cookieDomain = cookieDomain;
		this.url = url;
		this.configUseCase = configResort;

		this.subscriptions = new SubscribeComponent();
		this.disposables = new CompositeDisposable();

		// The session manager is built from the application-wide shared-preferences module.
		SharedPreferencesModule module = App.Companion.getInstance().getApplicationComponent().getSharedPreferencesModule();

		this.cookieSource = new C1SessionManager(module, null);
	}

	@Override
	public final void release() {
		// Both subscription holders are disposed together.
		subscriptions.dispose();
		disposables.dispose();
	}

	/**
	 * The presenter is only null-checked, so null throws a NullPointerException. The answer comes
	 * from the app-wide billing helper, so it is the same for every presenter.
	 */
	public static final boolean isUserSubscriber(WebViewPresenter presenter) {
		Objects.requireNonNull(presenter);
		return App.Companion.getInstance().getApplicationComponent().getBillingHelper().isUserSubscriber();
	}

	public final void loadConfig() {
		// The config subscription is held in subscriptions, so disposeAll also covers it.
		subscriptions.subscribeT(configUseCase.getConfig(), new SwitchingCallback(this, 7));
	}

	/** Hands the page URL (empty when missing) and the cookies to the listener. */
	public final void onConfigLoaded(List<String> cookies, Config config) {
		this.cookies = cookies;
		if (listener != null) {
			listener.onConfigLoaded(new PlaylistStore2(url != null ? url : "", cookies));
		}
	}

	/** Once the auth status is known, the config (and with it the font size) is loaded. */
	public final void onAuthUpdated(int authStatus) {
		loadConfig();
	}

	public final void continueWithoutRefresh() {
		loadConfig();
	}

	/** Hands the page with the last cookies to the listener once more. */
	public final void refresh() {
		onConfigLoaded(cookies, null);
	}
}
