/*
 * Holds the state and actions behind one article web page: its URLs, cookie names, current
 * article, web-mode flags, and handles to the shared playlist, audio repository, config use case
 * and navigator. The fragment builds it in onCreate from ArticlePresenterArgs. In onCreateView the
 * fragment then sets view, subscriptions, disposables and consentStore and registers
 * playerListener, so dispose and loadAudioMetadata need that step to have run first. The tracking
 * methods log through the view cast to BaseFragment, and other call sites cast it to
 * WebviewFragment, so the view must be that fragment.
 */
package app.webview2;

import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;

import app.audioplayer.PlaylistManager;
import app.base.BaseFragment;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.main.viewmodel.MainViewModel;


import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleCheckPointType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;

import mvp.MvpPresenter;

import app.rx.ErrorHandlers;

import app.util2.Preconditions2;

public final class ArticlePresenter implements MvpPresenter<ArticleWebView> {
    /**
     * This is the raw article URL; the URL actually loaded is webUrl, derived from it once in the
     * constructor.
     */
    public String articleUrl;
    public final String baseUrl;
    public SubscribeComponent subscriptions;
    /**
     * This is not final; the receiver reads it on each broadcast, so a later change affects
     * whether the playlist mark is cleared.
     */
    public boolean openWeb;
    public final boolean ressortOutbrainArticle;
    public final boolean ressortOpenWeb;
    /**
     * This stays null until onCreateView registers it, and dispose sets it back to null.
     */
    public ArticleChangeReceiver playerListener;
    public PlaylistManager playlistState;
    public Handler handler;
    /**
     * The constructor sets this to null; dispose cancels it only when something has assigned a
     * timer.
     */
    public Timer refreshTimer;
    public final String sessionCookieName;
    public final String globalCookieName;
    public final String trackingCookieName;
    public final String cookieDomain;
    /**
     * This is assigned by the fragment in onCreateView, not in the constructor.
     */
    public ArticleWebView view;
    /**
     * This is computed once from articleUrl plus the optional extra GET parameter; reassigning
     * articleUrl later does not change it.
     */
    public final String webUrl;
    public C1SessionManager consentStore;
    public CompositeDisposable disposables;
    /**
     * This stays null until the page's article is resolved; sendReadProgress and the receiver
     * check for null, while isArticlePlaying relies on its catch.
     */
    public Article article;
    public MainViewModel navigator;
    public ConfigResortUseCase configUseCase;
    public AudioRepository audioRepository;
    public LifecycleOwner lifecycleOwner;

    @Override
    public final void dispose() {
        // Both of these are created in onCreateView, so calling dispose before the view exists
        // throws.
        this.subscriptions.dispose();
        this.disposables.dispose();
        if (this.playerListener != null) {
            App.instance.unregisterLocalReceiver(this.playerListener);
            // Nulling the listener and the timer keeps a repeated dispose from unregistering or
            // cancelling them a second time.
            this.playerListener = null;
        }
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }

    public final void loadAudioMetadata(final int n, final String s) {
        // Metadata is requested only when the shared playlist has an audio config and the page is
        // not in ressort web mode; n and s pass to the repository unchanged, and the callback
        // receives n as well.
        if (this.playlistState != null && this.playlistState.audioConfig != null && !this.ressortOpenWeb) {
            this.subscriptions.subscribeT(this.audioRepository.getAudioMetadataForArticle(this.article, n, s, null, true), new AudioMetadataCallback(this, n, null), ErrorHandlers.logError);
        }
    }

    /**
     * Compares this page's article audio id with the id of the audio widget's current item.
     * Example: article id "a1" with current item id "a1" gives true. No current item, a null
     * article id, or any exception gives false.
     */
    public final boolean isArticlePlaying() {
        try {
            boolean playing = false;
            final AudioPlayerWidget audioPlayerWidget = App.instance.audioPlayerWidget;
            final String threeQdataId = this.article.threeQdataId;
            // The inner catch covers failures inside the widget's presenter; the outer catch
            // covers a null article or widget before the comparison starts.
            try {
                if (audioPlayerWidget.presenter.getCurrentItem() != null && threeQdataId != null) {
                    playing = threeQdataId.equals(audioPlayerWidget.presenter.getCurrentItem().articleMetaData.threeQdataId);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return playing;
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            return false;
        }
    }

    /**
     * Logs two events per click. An add sends "audio_ressortpage_playlist_add" and then
     * "audio_playlist_add"; a removal sends "audio_playlist_remove" twice, first with the generic
     * label and then with the article id.
     */
    public final void trackPlaylistEvent(final Article article, final boolean b) {
        String s;
        String s2;
        if (!b) {
            s = "playlist_eintrag_entfernen";
            s2 = "audio_playlist_remove";
        } else {
            s2 = "audio_ressortpage_playlist_add";
            s = "playlist_eintrag_ergaenzen";
        }
        final ArticleWebView view = this.view;
        final Bundle bundle = AppHelper.createBundle("event_category", "audio_playlist", "event_action", s, "event_label", "klick");
        ((BaseFragment)view).logEvent(s2, bundle);
        if (b) {
            final String value = String.valueOf(article.articleId);
            final ArticleWebView view2 = this.view;
            final Bundle bundle2 = AppHelper.createBundle("event_category", "audio_playlist", "event_action", "ressort_add", "event_label", value, "article_id", value);
            ((BaseFragment)view2).logEvent("audio_playlist_add", bundle2);
        } else {
            final String value2 = String.valueOf(article.articleId);
            final ArticleWebView view3 = this.view;
            final Bundle bundle3 = AppHelper.createBundle("event_category", "audio_playlist", "event_action", "ressort_remove", "event_label", value2, "article_id", value2);
            ((BaseFragment)view3).logEvent("audio_playlist_remove", bundle3);
        }
    }

    /**
     * s becomes the event action; callers pass "play" or "pause". The event also carries the
     * article's title, id and last-modified date.
     */
    public final void trackAudioPlay(final Article article, final String s) {
        final ArticleWebView view = this.view;
        final Bundle bundle = AppHelper.createBundle("audio_name", article.title, "article_id", String.valueOf(article.articleId), "audio_type", "H\u00f6rartikel", "article_date", article.lastModifiedDate, "event_category", "audio_play", "event_action", s, "event_label", String.valueOf(article.articleId));
        ((BaseFragment)view).logEvent("audio_play", bundle);
    }

    /**
     * Opens the URL through the navigator with an empty title and sharing turned off.
     */
    public final void openWebView(final String arg_url) {
        final Bundle bundle = new Bundle();
        bundle.putString("arg_url", arg_url);
        bundle.putString("arg_title", "");
        bundle.putBoolean("arg_is_sharing_allowed", false);
        // The article flag in the bundle is true only when the URL contains the tested host
        // substring.
        bundle.putBoolean("arg_ressort_outbrain_article", arg_url.contains("traffic.outbrain"));
        navigator.openUrlFragment(bundle);
    }

    /** A "newsapp://" link on a paywall page: with the config loaded, a known ressort closes the page and goes to the main screen. */
    public final void onConfigDeterminingPaywall(final com.fenrevia.noz_shz.data.app.model.config.Config config, final String id) {
        new app.paywall.flow.PaywallCallbackAdapter(this, id, 6).accept(config);
    }

    /** An outbrain article link resolved to its article: the article becomes this page's article and its URL opens. */
    public final void onDeterminingOutbrain(final Article article, final String url) {
        // The article is set before the page opens, so the receiver and read-progress events refer
        // to this article.
        this.article = article;
        openWebView(url);
    }

    /**
     * n is forwarded unchanged as the progress value of a PROGRESS checkpoint for the
     * article-detail page type. Nothing is sent without a known article and given consent.
     */
    public final void sendReadProgress(final float n) {
        if (this.article != null && AppHelper.isFroomleConsentGiven()) {
            FroomleService.INSTANCE.sendCheckPointEvent(FroomePageType.ARTICLE_DETAIL, String.valueOf(this.article.articleId), FroomleCheckPointType.PROGRESS, n);
        }
    }

    public ArticlePresenter(final ArticlePresenterArgs articlePresenterArgs) {
        this.refreshTimer = null;
        // new Handler() binds to the current thread's looper; because construction happens in the
        // fragment's onCreate, work posted to it runs on the main thread.
        this.handler = new Handler();
        this.lifecycleOwner = articlePresenterArgs.lifecycleOwner;
        this.navigator = articlePresenterArgs.navigator;
        this.configUseCase = articlePresenterArgs.configUseCase;
        this.audioRepository = articlePresenterArgs.audioRepository;
        this.articleUrl = articlePresenterArgs.articleUrl;
        this.baseUrl = articlePresenterArgs.baseUrl;
        this.cookieDomain = articlePresenterArgs.cookieDomain;
        this.trackingCookieName = articlePresenterArgs.trackingCookieName;
        this.globalCookieName = articlePresenterArgs.globalCookieName;
        this.sessionCookieName = articlePresenterArgs.sessionCookieName;
        // The playlist state is the shared PlaylistManager singleton, so additions and removals
        // made here are seen app-wide.
        this.playlistState = PlaylistManager.INSTANCE;
        this.webUrl = Preconditions2.buildWebUrl(this.articleUrl, articlePresenterArgs.additionalGetParam, articlePresenterArgs.additionalGetParamValue);
        this.openWeb = articlePresenterArgs.openWeb;
        this.ressortOpenWeb = articlePresenterArgs.ressortOpenWeb;
        this.ressortOutbrainArticle = articlePresenterArgs.ressortOutbrainArticle;
    }
}
