/*
 * Packs many small callbacks into one class: it implements RxJava Function, Consumer, Action and
 * both OnSubscribe interfaces plus several app listener interfaces, and each method casts target
 * to the class it needs. The methods with several branches (accept, the one-argument apply, run
 * and dismiss) switch on type, while the others ignore it. The same type number means different
 * things in different methods: type 2, for example, binds an article pager in accept but parses
 * stories in apply. A given type and target therefore only fit the interface the instance is
 * passed as.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import app.articles.ArticlePagerAdapter;
import app.articles.ArticlePagerFragment;
import app.articles.ArticleView;

import app.webview2.ArticlePresenter;
import app.webview2.ArticleTimerTask;
import app.webview2.ArticleWebView;
import app.webview2.WebviewFragment;

import app.audioplayer.PlaylistManager;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.google.gson.JsonElement;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.api.model.session.ApiRootSessions;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.config.TrackingScreen;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.login.LoginCloud;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.widget.NOZWidgetService;

import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.c1login.PushSubscriptionApi;

import article.ui.ArticleFragment;

import dialog.DialogHelper;

import dialogs.Dismissable;

import dispatcher.Dispatcher;

import entitlement.EntitlementCheck;

import app.rx.ErrorHandlers;

import steps.FontSizeStore;

import app.main.viewmodel.HeaderViewModel;

import app.list.items.LocalEditionsItem;

import local.LocalPresenter;

import app.paywall.PaywallPresenter;

import app.playlist.PlaceholderItem;
import app.playlist.PlaylistAdapter2;
import app.playlist.PlaylistTracksFragment;
import app.playlist.PlaylistTracksPresenter;

import app.quickmenu.QuickmenuPresenter;

import app.teaser.list.LocalBoxHeadlineViewHolder;

import tracking.TrackingFragment;
import tracking.TrackingPresenter;

import app.articledata.ArticlePagerData;
import state.ViewState;

import app.webview.FontSizeCallback;
import app.webview.WebViewPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import timber.log.Timber;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;

// Shared callback; what each method does depends on type and the wrapped target.
public final class SwitchingCallback implements Function, CompletableOnSubscribe, ObservableOnSubscribe, Consumer, Action, PushSubscriptionApi.ErrorCallback, C1SessionManager.VoidCallback, DialogHelper.ItemListener, Dispatcher.Callback,
        ComingUpNextBarHotSpotView.SkipListener {
    /**
     * Branch selector; every switch ends in a default, so an unknown value never fails at dispatch
     * but reaches the default branch's cast.
     */
    public final int type;

    /**
     * Receiver of every call; its required class depends on type and on which method is invoked,
     * and a mismatch surfaces as a ClassCastException.
     */
    public final Object target;

    public SwitchingCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Types 2, 3, 4, 7, 8, 9, 15 and 16 have their own branches here; any other type treats target
     * as the widget views factory and value as an error.
     */
    @Override
    public void accept(Object value) {
        switch (this.type) {
            case 2:
                ((ArticlePagerFragment) ((ArticleView) this.target)).bindArticles((ArticlePagerData) value);
                return;
            case 3:
                PlaylistManager playlistManager = (PlaylistManager) this.target;
                Throwable error = (Throwable) value;
                String label = PlaylistManager.appLabel;
                Objects.requireNonNull(playlistManager);
                Timber.e(error);
                // A CompositeException becomes one toast listing each cause's toString followed by
                // a space, so causes A and B give "A B ". With no causes, nothing is shown and the
                // error is only logged.
                if (error instanceof CompositeException) {
                    CompositeException compositeException = (CompositeException) error;
                    List<Throwable> causes = compositeException.getExceptions();
                    if (causes != null && !causes.isEmpty()) {
                        String message = "";
                        for (Throwable cause : compositeException.getExceptions()) {
                            StringBuilder builder = new StringBuilder(message);
                            builder.append(cause.toString());
                            builder.append(" ");
                            message = builder.toString();
                        }
                        playlistManager.audioState.showToast(message);
                        return;
                    }
                } else {
                    playlistManager.audioState.showToast(error.toString());
                    return;
                }
                return;
            case 4:
                PlaylistTracksPresenter playlistTracksPresenter = (PlaylistTracksPresenter) this.target;
                PlaylistTracksPresenter.ResponseHolder responseHolder = (PlaylistTracksPresenter.ResponseHolder) value;
                Objects.requireNonNull(playlistTracksPresenter);
                ArrayList trackItems = new ArrayList();
                Playlists playlists = responseHolder.response.playlists;
                // A null playlists leaves the list empty. Otherwise main is read without a check,
                // and an empty main list yields a single PlaceholderItem instead.
                if (playlists != null) {
                    List<PlaylistItem> items = playlists.main.items;
                    if (!items.isEmpty()) {
                        trackItems.addAll(items);
                    } else {
                        trackItems.add(new PlaceholderItem());
                    }
                }
                PlaylistAdapter2 playlistAdapter2 = ((PlaylistTracksFragment) playlistTracksPresenter.view).adapter;
                // The adapter's items are replaced wholesale and fully rebound, so no earlier rows
                // survive.
                playlistAdapter2.items = trackItems;
                playlistAdapter2.notifyDataSetChanged();
                return;
            case 7:
                WebViewPresenter webViewPresenter = (WebViewPresenter) this.target;
                Config config = (Config) value;
                FontSizeStore fontSizeStore = webViewPresenter.bridge;
                // Without a bridge, the font size is left untouched.
                if (fontSizeStore != null) {
                    fontSizeStore.execute(new FontSizeCallback(webViewPresenter));
                    return;
                }
                return;
            case 8:
                LocalPresenter localPresenter = (LocalPresenter) this.target;
                // The stored local edition id is looked up in the new config; no match leaves the
                // subscriptions unchanged.
                ConfigLocalEdition findLocalEdition = AppHelper.findLocalEdition(app.c1login.LoadState.INSTANCE.getLocalEditionId(), (Config) value);
                if (findLocalEdition != null) {
                    PushSubscriptionApi pushSubscriptionApi = localPresenter.configLoader;
                    String pushChannel = findLocalEdition.pushChannel;
                    // The edition's channel joins the stored ones; the API loads the config on the
                    // io scheduler and subscribes on main.
                    List<String> channels = PushSubscriptionApi.getSubscribedChannels(pushSubscriptionApi.preferences);
                    // The contains check keeps the channel list free of duplicates when the
                    // edition is already subscribed.
                    if (!channels.contains(pushChannel)) {
                        channels.add(pushChannel);
                    }
                    pushSubscriptionApi.updateSubscriptions(channels, null, null);
                    return;
                }
                return;
            case 9:
                TrackingPresenter trackingPresenter = (TrackingPresenter) this.target;
                Config trackingConfig = (Config) value;
                trackingPresenter.config = trackingConfig;
                TrackingFragment trackingFragment = (TrackingFragment) trackingPresenter.view;
                Objects.requireNonNull(trackingFragment);
                // Only the first screen of the first tracking entry is shown; both lists must be
                // non-empty, or get(0) throws an IndexOutOfBoundsException.
                TrackingScreen trackingScreen = trackingConfig.tracking.get(0).screen1.get(0);
                trackingFragment.headlineView.setText(trackingScreen.h1);
                trackingFragment.firstTextView.setText(trackingScreen.txt1);
                trackingFragment.secondTextView.setText(trackingScreen.txt2);
                trackingFragment.buttonView.setText(trackingScreen.btn1);
                trackingFragment.linkView.setText(trackingScreen.lnk1);
                return;
            case 15:
                article.ui.ArticlePresenter detailPresenter = (article.ui.ArticlePresenter) this.target;
                Config pagerConfig = (Config) value;
                // The result is discarded, but the call throws if startPosition is not a valid
                // index into urls, before any pager is built.
                detailPresenter.urls.get(detailPresenter.startPosition);
                List<String> articleIds = detailPresenter.urls;
                int position = detailPresenter.startPosition;
                ArticlePagerData pagerData = new ArticlePagerData(articleIds, position, "", pagerConfig, 0, null, null, detailPresenter.ampStory, null);
                ArticleFragment detailFragment = (ArticleFragment) detailPresenter.view;
                // The URL pager has no app.articles presenter; the adapter only keeps it.
                ArticlePagerAdapter pagerAdapter = new ArticlePagerAdapter(detailFragment.getChildFragmentManager(), null, pagerData, detailFragment.tracker, detailFragment.openWeb, detailFragment.ressortOpenWeb, detailFragment.ressortOutbrainArticle, null);
                detailFragment.pagerAdapter = pagerAdapter;
                // The adapter receives the same id list as the pager data before the refresh, and
                // is then attached to the pager.
                pagerAdapter.articles = articleIds;
                pagerAdapter.refresh();
                detailFragment.pager.setAdapter(detailFragment.pagerAdapter);
                // A start at page 0 calls onPageSelected directly; any other start position is
                // reached only through setCurrentItem below.
                if (position == 0) {
                    detailFragment.onPageSelected(0);
                }
                detailFragment.pager.setCurrentItem(position);
                return;
            case 16:
                ArticlePresenter articlePresenter = (ArticlePresenter) this.target;
                Article article = (Article) value;
                WebviewFragment webviewFragment = (WebviewFragment) articlePresenter.view;
                webviewFragment.article = article;
                ArticlePresenter fragmentPresenter = webviewFragment.presenter;
                // The playlist indicator is set only outside open-web mode and for a non-null
                // article, based on whether the playlist state already holds its id.
                if (!fragmentPresenter.openWeb && article != null) {
                    ArticleWebView articleWebView = fragmentPresenter.view;
                    boolean inPlaylist = fragmentPresenter.playlistState.containsArticle(article.articleId);
                    ((WebviewFragment) articleWebView).setAudioOnPlaylist(inPlaylist);
                }
                int articleId = article.articleId;
                articlePresenter.article = article;
                // With audio enabled, any previous refresh timer is cancelled and dropped so only
                // one runs; the new task fires at once and then every 1000 ms.
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    Timer timer = articlePresenter.refreshTimer;
                    if (timer != null) {
                        timer.cancel();
                        articlePresenter.refreshTimer = null;
                    }
                    Timer newTimer = new Timer();
                    articlePresenter.refreshTimer = newTimer;
                    newTimer.schedule(new ArticleTimerTask(articlePresenter), 0L, 1000L);
                    return;
                }
                return;
            default:
                // Fallback for every type without its own branch above.
                NOZWidgetService.WidgetViewsFactory.onError2((NOZWidgetService.WidgetViewsFactory) this.target, (Throwable) value);
                return;
        }
    }

    /**
     * The error is logged and the entitlement flow still proceeds, so a failed check does not stop
     * it; type is ignored.
     */
    @Override
    public void apply() {
        EntitlementCheck entitlementCheck = (EntitlementCheck) this.target;
        Object[] args = new Object[0];
        Timber.e("Error in check Entitlements", args);
        entitlementCheck.proceed();
    }

    /**
     * The dropdown is dismissed first. A location is posted only when a model exists and the
     * chosen position differs from selectedIndex, so picking the current edition only resets the
     * title. position indexes both localEditions and titles, so the two lists must line up.
     */
    @Override
    public void onItemSelected(int position) {
        LocalBoxHeadlineViewHolder localBoxHeadlineViewHolder = (LocalBoxHeadlineViewHolder) this.target;
        localBoxHeadlineViewHolder.adapter.dismiss();
        LocalEditionsItem localEditionsItem = localBoxHeadlineViewHolder.model;
        if (localEditionsItem != null && position != localBoxHeadlineViewHolder.selectedIndex) {
            localEditionsItem.presenter.postLocation(localEditionsItem.localEditions.get(position).id, localEditionsItem.localEditions.get(position).title);
        }
        localBoxHeadlineViewHolder.spinnerTitle.setText((CharSequence) localBoxHeadlineViewHolder.titles.get(position));
    }

    /**
     * postValue lets the loading flag be cleared from a background thread; type is ignored.
     */
    @Override
    public void onError(Exception exception) {
        HeaderViewModel headerViewModel = (HeaderViewModel) this.target;
        Timber.e(exception);
        headerViewModel.getPushLoading().postValue(Boolean.FALSE);
    }

    /**
     * Type 5 refreshes the main fragment's quick-menu ressorts; any other type reloads the menu on
     * a QuickmenuPresenter target.
     */
    @Override
    public void run() {
        switch (this.type) {
            case 5:
                ((MainFragment) this.target).navigationViewModel.fetchQuickmenuRessorts();
                return;
            default:
                ((QuickmenuPresenter) this.target).loadMenu();
                return;
        }
    }

    /**
     * Types 0 to 3 delegate to cache and cloud helpers; any other type builds the quick-menu view
     * state from a config.
     */
    @Override
    public Object apply(Object value) {
        switch (this.type) {
            case 0:
                return ((ConfigCache) this.target).save((Config) value);
            case 1:
                return RessortCloud.mapRessort((RessortCloud) this.target, (ApiRootRessort) value);
            case 2:
                return StoryCloud.parseStories((StoryCloud) this.target, (JsonElement) value);
            case 3:
                return LoginCloud.mapSessions((LoginCloud) this.target, (ApiRootSessions) value);
            default:
                QuickmenuPresenter quickmenuPresenter = (QuickmenuPresenter) this.target;
                Config config = (Config) value;
                Objects.requireNonNull(quickmenuPresenter);
                // A missing config or menu ressorts list still yields a state, carrying the config
                // with no headline or text.
                if (config == null || config.menuRessorts == null) {
                    return new ViewState(config, null, null);
                }
                // The quickMenu menu setting supplies the headline and text.
                ConfigMenuSetting menuSetting = AppHelper.findMenuSetting("quickMenu", config);
                return new ViewState(config, menuSetting.headline, menuSetting.txt);
        }
    }

    @Override
    public void dismiss() {
        // Type 11 goes to the paywall presenter; every other type needs a Dismissable target.
        switch (this.type) {
            case 11:
                ((PaywallPresenter) this.target).dismiss();
                return;
            default:
                ((Dismissable) this.target).dismiss();
                return;
        }
    }

    /**
     * type is ignored here: every instance used as an ObservableOnSubscribe emits stories from a
     * StoryCache target.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) {
        StoryCache.emitStories((StoryCache) this.target, emitter);
    }

    /**
     * Used as a CompletableOnSubscribe, the target must be a RessortCache whose stories are
     * cleared.
     */
    @Override
    public void subscribe(CompletableEmitter emitter) {
        RessortCache.clearStories((RessortCache) this.target, emitter);
    }

    /**
     * The coming-up-next skip is forwarded as a click to the target listener.
     */
    @Override
    public void skip() {
        ((NexxLayout.OnClickListener) this.target).onClick();
    }
}
