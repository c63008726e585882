/*
 * Shows an article page in a video-capable web view and bridges the page's audio player script to
 * the app's audio player and playlist. onCreate reads the bundle made by createArguments and
 * builds the presenter. onCreateView then wires that presenter: view, subscriptions, consent
 * store, cookie list, config request, playlist receiver and, for native article URLs, the article
 * request. onDestroyView disposes all of it. AudioBridge callbacks arrive on a non-main thread and
 * re-post to the main looper, and script updates go back to the page through evaluateScript.
 * Fullscreen state is shared with the activity through FullscreenViewModel.
 */
package app.webview2;

import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.DeferredUiRunnable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.audioplayer.PlaylistManager;
import app.base.BaseFragment;
import app.c1login.C1SessionManager;
import app.c1login.DisplayUtils;
import app.dialog.LoadingDialog;
import app.dispatch.DispatchingCallback2;
import app.injection.ApiHeaders;
import app.main.viewmodel.MainViewModel;
import article.ArticleConfig;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.lib.web.VideoEnabledWebView;
import com.sourcepoint.cmplibrary.model.exposed.SPConsents;
import com.sourcepoint.cmplibrary.util.SpUtils;
import com.sourcepoint.cmplibrary.util.extensions.WebViewExtKt;

import androidx.lifecycle.ViewModelProvider;

import de.svz.R;

import io.reactivex.disposables.CompositeDisposable;

import events.ClickEvent;

import fullscreen.FullscreenViewModel;

import java.util.ArrayList;


import logging.Logger;

import observer.LiveDataObserver;


import settings.RemoteSettings;

import tasks.SceneItemClickListener;

import app.util2.Preconditions2;

public class WebviewFragment extends BaseFragment implements ArticleWebView, View.OnClickListener {
    public ArticlePresenter presenter;
    /**
     * When this is set, onDestroyView calls exitFullscreen so the activity window does not stay in
     * fullscreen.
     */
    public boolean isFullscreen = false;
    public ViewGroup videoLayout;
    public VideoEnabledWebView webView;
    public View nonVideoLayout;
    public RelativeLayout progressLayout;
    public boolean isLoading = false;
    public boolean openWeb = false;
    public boolean ressortOpenWeb = false;
    public boolean ressortOutbrainArticle = false;
    public boolean isAmpStory = false;
    public boolean isPushed = false;
    public boolean isExplicitNoBrowser = false;
    public boolean isPlaylistShown = false;
    /**
     * This stays null until a bridge is assigned; every script update checks for null first, so
     * before that they do nothing.
     */
    public AudioBridge audioBridge;
    public static final int INITIAL_STATE = 0;
    /**
     * This holds the last metadata passed to showAudioPlayer; it supplies the idle time code and
     * the audio file for playlist items.
     */
    public ArticleAudioMetadata audioMetadata;
    public String ressortId;
    public String ressortTrackingScreenId;
    public RelativeLayout errorContainer;
    public TextView retryButton;
    /**
     * This is the article the bridge acts on; it is separate from presenter.article, which
     * isArticlePlaying reads.
     */
    public Article article;

    /**
     * The config must hold at least one paywall entry, because only the first one is read. Its
     * cookie domain is stored under both "webCookieDomain" and "configHost".
     */
    public static Bundle createArguments(String articleUrl, ArticleConfig articleConfig, boolean openWeb, boolean ressortOpenWeb, boolean ressortOutbrainArticle) {
        final Bundle arguments = new Bundle();
        arguments.putString("url", articleUrl);
        arguments.putBoolean("openWeb", openWeb);
        final Config config = articleConfig.config;
        final Paywall paywall = config.paywall.get(0);
        arguments.putString("baseUrl", config.baseUrl);
        arguments.putString("webCookieDomain", paywall.webCookieDomain);
        arguments.putString("webCookieTrackingId", paywall.webCookieTrackingId);
        arguments.putString("webCookieGlobalId", paywall.webCookieGlobalId);
        arguments.putString("webCookieSessionId", paywall.webCookieSessionId);
        final String additionalGetParameterForWebview = articleConfig.config.additionalGetParameterForWebview;
        final String additionalGetParameterForWebviewValue = articleConfig.config.additionalGetParameterForWebviewValue;
        arguments.putString("additionalGetParam", additionalGetParameterForWebview);
        arguments.putString("additionalGetParamValue", additionalGetParameterForWebviewValue);
        arguments.putString("configHost", articleConfig.config.paywall.get(0).webCookieDomain);
        arguments.putBoolean("explicit_no_browser", articleConfig.explicitNoBrowser);
        arguments.putBoolean("is_amp_story", articleConfig.isAmpStory);
        arguments.putBoolean("is_pushed", articleConfig.isPushed);
        arguments.putBoolean("arg_ressort_open_web", ressortOpenWeb);
        arguments.putBoolean("arg_ressort_outbrain_article", ressortOutbrainArticle);
        arguments.putString("RESSORT_ID_BUNDLE_ID", articleConfig.ressortId);
        arguments.putString("RESSORT_TRACKING_SCREEN_BUNDLE_ID", articleConfig.ressortTrackingScreenId);
        return arguments;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = this.getArguments();
        // The three mode flags default to false when there are no arguments; the ressort keys
        // after this block read the arguments without that check.
        if (this.getArguments() != null) {
            this.openWeb = this.getArguments().getBoolean("openWeb", false);
            this.ressortOpenWeb = this.getArguments().getBoolean("arg_ressort_open_web", false);
            this.ressortOutbrainArticle = this.getArguments().getBoolean("arg_ressort_outbrain_article", false);
        } else {
            this.ressortOutbrainArticle = false;
            this.ressortOpenWeb = false;
            this.openWeb = false;
        }
        this.ressortId = this.getArguments().getString("RESSORT_ID_BUNDLE_ID");
        this.ressortTrackingScreenId = this.getArguments().getString("RESSORT_TRACKING_SCREEN_BUNDLE_ID");
        // The MainViewModel comes from the activity's ViewModelProvider, so it is shared with the
        // activity and its other fragments.
        final ArticlePresenterArgs args = new ArticlePresenterArgs(this.getActivity(), new ViewModelProvider(this.getActivity()).get(MainViewModel.class), App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase(), App.instance.getApplicationComponent().getDataModule().getAudioRepository(), arguments.getString("url"), arguments.getString("baseUrl"), arguments.getString("webCookieDomain"), arguments.getString("webCookieTrackingId"), arguments.getString("webCookieGlobalId"), arguments.getString("webCookieSessionId"), arguments.getString("additionalGetParam"), arguments.getString("additionalGetParamValue"), this.openWeb, this.ressortOpenWeb, this.ressortOutbrainArticle);
        // The presenter is created here so it exists before onCreateView wires it to the view.
        this.presenter = new ArticlePresenter(args);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout comes from getLayoutId, so a subclass layout must contain the same view ids.
        final View inflate = inflater.inflate(this.getLayoutId(), container, false);
        this.nonVideoLayout = inflate.findViewById(R.id.nonVideoLayout);
        this.videoLayout = (ViewGroup) inflate.findViewById(R.id.videoLayout);
        this.webView = (VideoEnabledWebView) inflate.findViewById(R.id.webview);
        this.errorContainer = (RelativeLayout) inflate.findViewById(R.id.error_container);
        // The retry button is looked up inside the error container, not in the root view.
        this.retryButton = (TextView) this.errorContainer.findViewById(R.id.click_area_retry);
        this.progressLayout = (RelativeLayout) inflate.findViewById(R.id.progress_layout);
        DisplayUtils.tintProgressBar((ProgressBar) inflate.findViewById(R.id.progressbar), R.color.hh_gray);
        final ArticlePresenter presenter = this.presenter;
        presenter.view = this;
        // Fresh subscription holders are made for each new view because onDestroyView disposes the
        // previous ones.
        presenter.subscriptions = new SubscribeComponent();
        presenter.disposables = new CompositeDisposable();
        presenter.consentStore = new C1SessionManager(App.instance.getApplicationComponent().getSharedPreferencesModule(), this);
        // Cookies that are set in the web view once the config has been loaded
        final ArrayList<String> cookies = new ArrayList<>();
        // Each paywall cookie is added only when its id is non-empty, in the form name=value
        // followed by its attributes. Example: tracking name "t", id "42" and domain "d" give
        // "t=42 ;max-age=3153600000 ;Domain=d". Only the tracking cookie carries max-age.
        if (RemoteSettings.paywallCookiesEnabled) {
            final String trackingId = presenter.consentStore.getTrackingId2();
            if (trackingId != null && !trackingId.isEmpty()) {
                final StringBuilder builder = new StringBuilder();
                builder.append(presenter.trackingCookieName).append("=").append(trackingId).append(" ;max-age=3153600000 ;Domain=");
                cookies.add(builder.append(presenter.cookieDomain).toString());
            }
            final String globalId = presenter.consentStore.getUserId2();
            if (globalId != null && !globalId.isEmpty()) {
                final StringBuilder builder = new StringBuilder();
                builder.append(presenter.globalCookieName).append("=").append(globalId).append(" ;Domain=");
                cookies.add(builder.append(presenter.cookieDomain).toString());
            }
            final String sessionId = presenter.consentStore.getSessionId2();
            if (sessionId != null && !sessionId.isEmpty()) {
                final StringBuilder builder = new StringBuilder();
                builder.append(presenter.sessionCookieName).append("=").append(sessionId).append(" ;Domain=");
                cookies.add(builder.append(presenter.cookieDomain).toString());
            }
        }
        if (RemoteSettings.extraCookieEnabled) {
            // The extra cookie is added whenever its setting is on, with no check on the value.
            cookies.add(RemoteSettings.extraCookieName + "=" + BaseActivity.getExtraCookieValue() + " ;Domain=" + RemoteSettings.extraCookieDomain);
        }
        presenter.subscriptions.subscribeT(presenter.configUseCase.getConfig(), new DispatchingCallback2(presenter, this, cookies, 11));
        final ArticleChangeReceiver receiver = presenter.playerListener = new ArticleChangeReceiver(presenter);
        // The receiver is kept in presenter.playerListener so that dispose can unregister it.
        App.instance.registerLocalReceiver(receiver, new IntentFilter("playlist_item_state_updated"));
        // Navigator events are observed with the presenter's lifecycle owner, so delivery follows
        // that owner's lifecycle.
        presenter.navigator.eventLiveData.observe(presenter.lifecycleOwner, new LiveDataObserver(presenter, 7));
        // Article data is requested only for native article URLs; in either web mode the page
        // loads without it.
        if (!presenter.openWeb && !presenter.ressortOpenWeb && RemoteSettings.isArticleUrl(presenter.articleUrl)) {
            presenter.subscriptions.subscribeT(presenter.configUseCase.getArticle(presenter.articleUrl), new SwitchingCallback(presenter, 16));
        }
        // A consent preload failure is only logged; the view is still returned.
        try {
            final SPConsents userConsents = SpUtils.userConsents(this.getContext());
            WebViewExtKt.preloadConsent(this.webView, userConsents);
        } catch (Exception ex) {
            Logger.instance.error(ex, "Error while preloading consent in webview", new Object[0]);
        }
        return inflate;
    }

    /**
     * Subclasses can override this to supply another layout with the same ids.
     */
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    public final void hideProgress() {
        this.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroyView() {
        // The presenter is disposed first, so its callbacks and receiver stop before the web view
        // is destroyed.
        this.presenter.dispose();
        if (this.webView != null) {
            this.webView.removeAllViewsInLayout();
            this.webView.destroy();
            this.webView.removeAllViews();
            // Nulling the field lets onStart look the web view up again when a view exists.
            this.webView = null;
        }
        if (this.isFullscreen) {
            this.exitFullscreen();
        }
        super.onDestroyView();
    }

    @Override
    public final void onClick(final View view) {
        final ArticlePresenter presenter = this.presenter;
        final ClickEvent clickEvent = new ClickEvent(view.getId(), view.getTag());
        // Only the retry area reacts; it reloads the presenter's derived webUrl, not the raw
        // article URL.
        if (clickEvent.id == R.id.click_area_retry) {
            ((WebviewFragment) presenter.view).showWebUrl(presenter.webUrl);
        }
    }

    @Override
    public void onPause() {
        // The retry listener is attached only while the fragment is resumed.
        this.retryButton.setOnClickListener((View.OnClickListener) null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.retryButton.setOnClickListener((View.OnClickListener) this);
    }

    public final void showWebUrl(String s) {
        CookieManager.getInstance().getCookie("https://www.newspaper.example");
        this.errorContainer.setVisibility(View.GONE);
        this.webView.setVisibility(View.VISIBLE);
        // Default parameters are appended on every load, retries included, to the already built
        // web URL.
        s = Preconditions2.appendDefaultParams(s);
        // The page loads with the shared ApiHeaders headers.
        this.webView.loadUrl(s, ApiHeaders.headers);
    }

    @Override
    public final void onStart() {
        super.onStart();
        final View view = this.getView();
        // This restores the web view reference when the view exists but the field has been
        // cleared.
        if (this.webView == null && view != null) {
            this.webView = (VideoEnabledWebView) view.findViewById(R.id.webview);
        }
    }

    public final void exitFullscreen() {
        this.isFullscreen = false;
        Logger.instance.info("Leave Fullscreen", new Object[0]);
        try {
            // A failing orientation request is ignored, so the rest of the exit still runs.
            this.getActivity().setRequestedOrientation(1);
        } catch (Exception ex) {
        }
        // Tells observers of the shared fullscreen state that fullscreen has ended.
        this.setFullscreenEnabled(false);
        final WindowManager.LayoutParams attributes = this.getActivity().getWindow().getAttributes();
        // clear FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON
        attributes.flags &= 0xFFFFFBFF;
        attributes.flags &= 0xFFFFFF7F;
        this.getActivity().getWindow().setAttributes(attributes);
        this.getActivity().getWindow().getDecorView().setSystemUiVisibility(1);
    }

    public final void setFullscreenEnabled(final boolean b) {
        final FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // The value goes to the activity-scoped FullscreenViewModel; without an attached
            // activity nothing happens.
            new ViewModelProvider(activity).get(FullscreenViewModel.class).fullscreenLiveData.setValue(b);
        }
    }

    /**
     * When this article is the one playing, the page mirrors the widget's play state and
     * countdown. Otherwise it shows the full duration from the stored metadata as paused. Example:
     * a countdown of "03:12" is sent as setTimeCode("03:12").
     */
    public final void updateAudioPlayerState() {
        if (this.presenter.isArticlePlaying()) {
            final String countDownTimeCode = App.instance.audioPlayerWidget.getCountDownTimeCode();
            if (this.audioBridge != null) {
                this.setAudioPlaying(App.instance.audioPlayerWidget.presenter.isPlaying());
                // A countdown of "00:00" is not pushed, so the page keeps its previous time code.
                if (!countDownTimeCode.equals("00:00")) {
                    AudioBridge.setTimeCode(this.audioBridge, countDownTimeCode);
                }
            }
        } else if (this.audioBridge != null) {
            final ArticleAudioMetadata audioMetadata = this.audioMetadata;
            if (audioMetadata != null) {
                AudioBridge.setTimeCode(this.audioBridge, Preconditions2.formatDuration(audioMetadata.duration));
                AudioBridge.setPlaying(this.audioBridge, false);
            }
        }
    }

    public final void setAudioPlaying(final boolean b) {
        final AudioBridge audioBridge = this.audioBridge;
        if (audioBridge != null) {
            AudioBridge.setPlaying(audioBridge, b);
        }
    }

    public final void setAudioOnPlaylist(final boolean b) {
        final AudioBridge audioBridge = this.audioBridge;
        if (audioBridge != null) {
            AudioBridge.setOnPlaylist(audioBridge, b);
        }
    }

    /**
     * Stores the metadata, shows the player with its label, and then sets the time code and play
     * state. If the widget is playing this audio id, the live state is mirrored; otherwise, or if
     * the check throws, the full duration is shown as paused.
     */
    public final void showAudioPlayer(final ArticleAudioMetadata audioMetadata, final boolean onPlaylist) {
        if (this.audioBridge != null) {
            this.audioMetadata = audioMetadata;
            this.audioBridge.evaluateScript("setPlayerVisibility(" + Boolean.toString(true) + ")");
            this.audioBridge.evaluateScript("setNarratedBy(\"Diesen Artikel h\u00f6ren\")");
            final String formatDuration = Preconditions2.formatDuration(audioMetadata.duration);
            try {
                if (App.instance.audioPlayerWidget.isPlayingArticle(audioMetadata.dataId)) {
                    this.updateAudioPlayerState();
                } else {
                    AudioBridge.setTimeCode(this.audioBridge, formatDuration);
                    AudioBridge.setPlaying(this.audioBridge, false);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                AudioBridge.setTimeCode(this.audioBridge, formatDuration);
                AudioBridge.setPlaying(this.audioBridge, false);
            }
            // The playlist icon follows SHOW_PLAYLIST_ICON, and playlist membership is sent only
            // when the icon is shown.
            this.audioBridge.evaluateScript("showPlaylist(" + Boolean.toString(AudioRepository.SHOW_PLAYLIST_ICON) + ")");
            if (AudioRepository.SHOW_PLAYLIST_ICON) {
                AudioBridge.setOnPlaylist(this.audioBridge, onPlaylist);
            }
        }
    }

    public final void openLinkedArticle(final String s, final String s2) {
        final BaseBundle baseBundle = new Bundle();
        baseBundle.putString("argLinkArticleUrl", s);
        baseBundle.putString("argLinkArticleId", s2);
        final FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // Because the old value is null, PropertyChangeSupport fires this change on every
            // call.
            new ViewModelProvider(activity).get(MainViewModel.class).propertyChangeSupport.firePropertyChange("pcsOpenLinkedPaidArticleAction", null, baseBundle);
        }
    }

    // Bridge between the article page's audio player script and the app's audio player
    public final class AudioBridge {
        /**
         * Each helper turns its argument into a script call; for example, setTimeCode(b, "03:12")
         * evaluates setTimeCode("03:12").
         */
        public static void setOnPlaylist(final AudioBridge audioBridge, final boolean onPlaylist) {
            audioBridge.evaluateScript("setOnPlaylist(" + onPlaylist + ")");
        }

        public static void setPlaying(final AudioBridge audioBridge, final boolean playing) {
            audioBridge.evaluateScript("setPlaying(" + Boolean.toString(playing) + ")");
        }

        public static void setTimeCode(final AudioBridge audioBridge, final String timeCode) {
            audioBridge.evaluateScript("setTimeCode(\"" + timeCode + "\")");
        }

        /**
         * The work is reposted to the main looper because bridge methods are not called on the
         * main thread.
         */
        @JavascriptInterface
        public void playButtonClicked() {
            new Handler(Looper.getMainLooper()).post((Runnable) new Runnable() {
                @Override
                public final void run() {
                    final ArticlePresenter presenter = WebviewFragment.this.presenter;
                    final Article article = WebviewFragment.this.article;
                    if (article != null) {
                        // Without an audio id the click is logged and ignored.
                        if (article.threeQdataId == null) {
                            Logger.instance.error("Article threeQdataId is Null. Most probably Article /newsapp/json not called.", new Object[0]);
                            return;
                        }
                        final boolean playing = App.instance.audioPlayerWidget.presenter.isPlaying();
                        // Pause only happens when this article is the current item and the widget
                        // is playing; every other case counts as play.
                        if (presenter.isArticlePlaying() && playing) {
                            App.instance.audioPlayerWidget.presenter.nexxPlayService.player.pause();
                            ((WebviewFragment) presenter.view).setAudioPlaying(false);
                            presenter.trackAudioPlay(article, "pause");
                        } else {
                            if (App.instance.audioPlayerWidget.isPlayingArticle(article.threeQdataId)) {
                                // The playlist's current item plays as the mini player's tap plays
                                // it: resumed when the player holds it, else loaded.
                                App.instance.audioPlayerWidget.presenter.nexxPlayService.playItem(App.instance.audioPlayerWidget.getCurrentPlayingItem());
                            } else {
                                // When another item is current, this article is built as a
                                // playlist item and played.
                                App.instance.audioPlayerWidget.presenter.nexxPlayService.playItem(toPlaylistItem(article));
                            }
                            ((WebviewFragment) presenter.view).setAudioPlaying(true);
                            presenter.trackAudioPlay(article, "play");
                        }
                        // The widget is refreshed after both branches, so it reflects the pause or
                        // play just made.
                        App.instance.audioPlayerWidget.updateWidget();
                    }
                }
            });
        }

        @JavascriptInterface
        public void playlistButtonClicked() {
            new Handler(Looper.getMainLooper()).post((Runnable) new Runnable() {
                @Override
                public final void run() {
                    final ArticlePresenter presenter = WebviewFragment.this.presenter;
                    final Article article = WebviewFragment.this.article;
                    // Playlist changes require a logged-in user; otherwise a toast is shown and
                    // nothing changes.
                    if (!App.instance.getApplicationComponent().getSharedPreferencesModule().getBooleanSynchronously("is_user_logged_in_key")) {
                        final BaseFragment baseFragment = (BaseFragment) presenter.view;
                        baseFragment.showShortToast(baseFragment.getStringRes(R.string.audio_auth_user_required));
                        return;
                    }
                    if (article != null) {
                        // The button toggles: an article already on the playlist is removed and
                        // its mark cleared.
                        if (presenter.playlistState.containsArticle(article.articleId)) {
                            presenter.playlistState.removeItem(article.articleId, true, true);
                            ((WebviewFragment) presenter.view).setAudioOnPlaylist(false);
                            presenter.trackPlaylistEvent(article, false);
                        } else if (!(presenter.playlistState.playlist.size() + 1 > presenter.playlistState.maxPlaylistSize)) {
                            presenter.playlistState.addItem(toPlaylistItem(article));
                            ((WebviewFragment) presenter.view).setAudioOnPlaylist(true);
                            final Fragment fragment = (WebviewFragment) presenter.view;
                            final Dialog dialog = new LoadingDialog(fragment.getContext());
                            dialog.setContentView(R.layout.dialog_playlist_info_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            // A runnable holding the dialog is posted to run 2000 ms after the
                            // dialog is shown.
                            new Handler().postDelayed(new DeferredUiRunnable(dialog, 27), 2000L);
                            dialog.show();
                            presenter.trackPlaylistEvent(article, true);
                        }
                        else {
                            final PlaylistManager playlistState = presenter.playlistState;
                            String playlistFullText = "No more space for articles";
                            try {
                                // If the configured text cannot be read, the fallback text above
                                // is shown.
                                playlistFullText = playlistState.playlistConfiguration.config.playlistFullText;
                            }
                            catch (Exception ex) {}
                            Toast.makeText(App.instance.getApplicationContext(), playlistFullText, 0).show();
                        }
                    }
                }
            });
        }

        public final void evaluateScript(final String s) {
            // Script work is handed to a main-looper runnable, so callers on any thread go through
            // the main thread.
            new Handler(Looper.getMainLooper()).post(new SceneItemClickListener(WebviewFragment.this, s, 18));
        }
    }

    /** The article as a playlist entry (its metadata, image and audio id; the audio's file from the page's audio metadata). */
    com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem toPlaylistItem(Article article) {
        com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem item = new com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem(new com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata(
                article.image, article.title, article.ampLink, article.subtitle, article.articleId, article.shareLink, article.threeQdataId));
        // The audio file is set only when audio metadata has been shown; otherwise the item keeps
        // the value its constructor gave it.
        if (audioMetadata != null) item.file = audioMetadata.file;
        return item;
    }
}
