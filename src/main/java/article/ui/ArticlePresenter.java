/*
 * Holds the article pager's state for ArticleFragment and reacts to its events. bind creates
 * per-session subscription holders and a C1SessionManager, shows the audio widget when allowed and
 * subscribes to the resort config. release reverses these steps and fires a ressort pager refresh.
 * onClick closes the screen or shares the URL at currentPosition. onPosition tracks the shown
 * page. Paywall requests are tracked and may load the paywall article. Several casts require the
 * bound view to be an ArticleFragment.
 */
package article.ui;

import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import mvp.MvpPresenter;

import de.svz.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import app.c1login.C1SessionManager;
import app.c1login.LinkTypeTracker;
import app.c1login.LinkTypes;

import events.ClickEvent;

import logging.Logger;

import app.base.BaseFragment;

import app.dispatch2.CallbackAdapter;

import app.listeners.PaywallRequestListener;

import settings.RemoteSettings;

public final class ArticlePresenter implements MvpPresenter<ArticleView>, PaywallRequestListener {
	public final ConfigResortUseCase configResortUseCase;
	public final boolean explicitNoBrowser;
    public final boolean audioWidgetPossible;
    public final boolean ampStory;
	public final boolean pushed;
	public final SharedPreferencesModule sharedPreferences;
	public final String title;

	public final List<String> urls;

	public final int startPosition;
	public final boolean pushInboxMessages;


	public boolean openWeb;
	public boolean ressortOpenWeb;

	/**
	 * Starts at 0 and changes only through onPosition.
	 */
	public int currentPosition;

	public ArticleView view;
	public SubscribeComponent subscriptions;
	public CompositeDisposable disposables;

	public C1SessionManager helper ;

    public MainViewModel viewModel;

	public ArticlePresenter(
			final MainViewModel viewModel,

			final String title,

			final List<String> urls,
			final int position,

			final boolean explicitNoBrowser,
			final boolean ampStory,

			final boolean pushed,
            final boolean audioWidgetPossible,

			final ConfigResortUseCase configResortUseCase,
			final SharedPreferencesModule sharedPreferences,
			final boolean pushInboxMessages,

			final boolean openWeb,
			final boolean ressortOpenWeb) {

        this.viewModel = viewModel;

		this.title = title;
		this.urls = urls;
		this.startPosition = position;
		this.explicitNoBrowser = explicitNoBrowser;
		this.ampStory = ampStory;
		this.pushed = pushed;
        this.audioWidgetPossible = audioWidgetPossible;

		this.configResortUseCase = configResortUseCase;
		this.sharedPreferences = sharedPreferences;


		this.pushInboxMessages = pushInboxMessages;

		this.currentPosition = 0;

		this.openWeb = openWeb;
		this.ressortOpenWeb = ressortOpenWeb;
	}

	/**
	 * Must run before release, onClick or onPaywallRequested, which use the view and subscriptions
	 * set here. Each call replaces the disposables, helper and subscriptions.
	 */
	public void bind(final ArticleView view) {
		this.view = view;
		disposables = new CompositeDisposable();

		this.helper = new C1SessionManager( sharedPreferences, view );

		this.subscriptions = new SubscribeComponent();

        if( this.audioWidgetPossible){
            this.viewModel.showAudioPlayerWidget(true);
        }

        // Subscribes to the resort config; results go to a SwitchingCallback that holds this
        // presenter.
        subscriptions.subscribeT(configResortUseCase.getConfig(), new SwitchingCallback( ArticlePresenter.this, 15));
	}

	@Override
	public void release() {
        if( this.audioWidgetPossible){
            this.viewModel.showAudioPlayerWidget(false);
        }

        // Passing null for both the old and new value makes PropertyChangeSupport fire
        // unconditionally, since it skips only equal non-null values.
        this.viewModel.propertyChangeSupport.firePropertyChange("pcsRefreshRessortpagerAction", null, null);

		subscriptions.dispose();
		disposables.dispose();
	}

	@Override
	public void onPaywallRequested() {
		((BaseFragment) this.view).trackScreenView("newsapp/paywall/anmelden", "paywall");
		final int linkType = LinkTypes.typeOf("newsapp/paywall/anmelden");
		LinkTypeTracker.INSTANCE.track(linkType);
		// The paywall article is loaded only when RemoteSettings treats the path as an article URL
		// and neither web-open flag is set.
		if (RemoteSettings.isArticleUrl("newsapp/paywall/anmelden") && !openWeb && !ressortOpenWeb) {
			subscriptions.subscribeT(configResortUseCase.getArticle("newsapp/paywall/anmelden"), new CallbackAdapter(this, 10));
		}
	}


	public void onClick(final ClickEvent event) {
		final int id = event.id;

		if (id == R.id.header_button_left) {
			((BaseFragment) this.view).close();
		} else if (id == R.id.header_button_share) {
			// Only negative positions are rejected; the index must also be below urls.size() for
			// get to succeed.
			if (currentPosition >= 0) {
				Logger.instance.info("share title:%s, url:%s", this.title, this.urls.get(currentPosition));
				final BaseActivity activity = (BaseActivity) ((ArticleFragment) this.view).getActivity();
				// getActivity is null once the fragment is detached, and then the share is
				// skipped.
				if (activity != null) {
					activity.shareArticle(this.title, this.urls.get(currentPosition));
				}
			}
		}
	}


	public void onPosition(final int newPosition) {
		currentPosition = newPosition;
		Logger.instance.info("currentPagerPosition: %s", newPosition);

		//Here title on top of screen changing - whenever a screen swipe is done
		if (pushInboxMessages && urls.size() > 1) {
			((ArticleFragment) view).titleView.setText((newPosition + 1) + " von " + urls.size());
		}
	}

}
