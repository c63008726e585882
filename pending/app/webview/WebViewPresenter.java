package app.webview;

import androidx.activity.ComponentActivity;

import app.fontsize.FontSizeStore;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;

import app.c1login.C1SessionManager;

import mvp.MvpPresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

/**
 * Presenter for a ResortView. It holds the section's identifying strings and its config use case.
 */
public final class WebViewPresenter implements MvpPresenter<ResortView> {

	public final ComponentActivity activity;

	public final String ressortName;

	public final String title;

	public final String section;

	public final String url;

	public final String tag;

	public final ConfigResortUseCase configResort;

	/**
	 * This can be null. ResortAccessCallbacks checks it before every use.
	 */
	public ResortView view;

	public C1SessionManager sharedPreferencesStore;

	public FontSizeStore dialogHelper;

	public SubscribeComponent subscriptions;

	public CompositeDisposable disposables;

	public WebViewPresenter(
		ComponentActivity activity,
		String ressortName,
		String title,
		String section,
		String url,
		String tag,
		SharedPreferencesModule sharedPreferences,
		ConfigResortUseCase configResort
	) {
		this.activity = activity;
		this.ressortName = ressortName;
		this.title = title;
		this.section = section;
		this.url = url;
		this.tag = tag;
		this.configResort = configResort;

		this.subscriptions = new SubscribeComponent();
		this.disposables = new CompositeDisposable();

		// The session manager is built from the application-wide shared-preferences module.
		SharedPreferencesModule module = App.Companion.getInstance().getApplicationComponent().getSharedPreferencesModule();

		this.sharedPreferencesStore = new C1SessionManager(module, null);
	}

	@Override
	public final void disposeAll() {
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
		subscriptions.subscribeT(configResort.getConfig(), new SwitchingCallback(this, 7));
	}
}
