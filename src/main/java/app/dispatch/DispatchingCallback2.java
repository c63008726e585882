/*
 * Packs an integer kind and three captured objects into one callback that serves as the listener
 * for several unrelated interfaces: media analytics events, RxJava consumers and bi-functions, an
 * Observable source, entitlement results and a player layout click. Each interface method casts
 * owner, data and extra to the types its branch expects. It then forwards them, along with the
 * argument it receives, to the real handler. Where one method serves more than one use, kind picks
 * the branch. The fields are final and set only in the constructor, so repeated calls reuse the
 * same captured values. A kind whose objects do not match the branch that runs fails with a
 * ClassCastException at the casts.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.presentation.lib.web.VideoEnabledWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.auth.usecase.AuthUseCaseC1;
import app.auth.usecase.LoginCoroutine2;
import app.auth.usecase.Result2;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.main.MainFragmentCallbacks;
import app.paywall.PaywallFragment;
import app.playlist.mapper.PageModel;
import app.playlist.mapper.RessortPresenter;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import app.articles.ArticlePagerFragment;
import app.webview2.ArticlePresenter;
import app.webview2.ConsoleLoggingChromeClient;
import app.webview2.FragmentWebViewListener;
import app.webview2.FullscreenListener;
import app.webview2.WebviewFragment;
import logging.AppLog;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import web.ArticleWebViewClient;
import web.FullscreenVideoChromeClient;

public final class DispatchingCallback2 implements io.reactivex.functions.Consumer, io.reactivex.rxjava3.functions.Consumer,
        io.reactivex.functions.BiFunction, C1SessionManager.EntitlementsCallback, ListenerSet.Event, ObservableOnSubscribe,
        NexxLayout.OnClickListener {
    /**
     * Picks the branch in invoke (0 versus anything else), in accept (8, 11, anything else) and in
     * onEntitlements (7 versus anything else); subscribe, apply and onClick never read it.
     */
    public final int kind;
    /**
     * Captured context objects whose types depend on kind and on which interface method is called;
     * every method casts them before use.
     */
    public final Object owner;
    public final Object data;
    public final Object extra;

    /**
     * kind comes last, after the three captured objects; nothing is checked here, so mismatched
     * types only surface when a callback method casts them.
     */
    public DispatchingCallback2(Object owner, Object data, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    /**
     * ListenerSet.Event entry point: obj is the AnalyticsListener being notified, and the captured
     * event time and payloads are passed to it unchanged.
     */
    @Override
    public final void invoke(Object obj) {
        switch (kind) {
            case 0:
                {
                    AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) owner;
                    Format format = (Format) data;
                    DecoderReuseEvaluation decoderReuseEvaluation = (DecoderReuseEvaluation) extra;
                    AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                    // media3 1.4.1 has only this form of the video input format event.
                    analyticsListener.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
                    return;
                }
            // Every kind other than 0 reports a cancelled load, so another use of invoke would
            // need its own case ahead of this default.
            default:
                {
                    AnalyticsListener.EventTime eventTime2 = (AnalyticsListener.EventTime) owner;
                    LoadEventInfo loadEventInfo = (LoadEventInfo) data;
                    MediaLoadData mediaLoadData = (MediaLoadData) extra;
                    ((AnalyticsListener) obj).onLoadCanceled(eventTime2, loadEventInfo, mediaLoadData);
                    return;
                }
        }
    }

    /**
     * Runs on subscription rather than at construction, so the preference write happens once per
     * subscriber and never before one exists.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Stores the string set under the key held in data, reporting through the emitter.
        SharedPreferencesWrapper.runPutSet((SharedPreferencesWrapper) owner, (String) data, (Set) extra, emitter);
    }

    /**
     * Serves both RxJava Consumer interfaces; obj is the emitted value, a Config for kinds 8 and
     * 11 and an ApiResponse for every other kind.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 8:
                {
                    AuthViewModel authViewModel = (AuthViewModel) owner;
                    String email = (String) data;
                    String pass = (String) extra;
                    Config config = (Config) obj;
                    // Only the first configured paywall is used; an empty paywall list makes
                    // get(0) throw IndexOutOfBoundsException before any login starts.
                    Paywall paywall = config.paywall.get(0);
                    Flow<Result2<UserLoginPostResponse>> login = authViewModel.authUseCase.login(paywall, email, pass,
                            authViewModel.mutableState);
                    LoginCoroutine2 loginCoroutine2 = new LoginCoroutine2(authViewModel, null);
                    // onEach runs LoginCoroutine2 for every Result2 the login flow emits, and
                    // launchIn collects it in the view model scope, so collection ends when that
                    // scope is cancelled.
                    FlowKt.launchIn(FlowKt.onEach(login, loginCoroutine2), ViewModelKt.getViewModelScope(authViewModel));
                    return;
                }
            case 11:
                {
                    ArticlePresenter articlePresenter = (ArticlePresenter) owner;
                    List cookies = (List) extra;
                    Config config2 = (Config) obj;
                    String webUrl = articlePresenter.webUrl;
                    String baseUrl = articlePresenter.baseUrl;
                    List<AudioConfig> audioConfigs = config2.audioConfigs;
                    WebviewFragment webviewFragment = (WebviewFragment) data;
                    Fragment parentFragment = webviewFragment.getParentFragment();
                    // The touch listener is attached only when the fragment sits inside an
                    // ArticlePagerFragment.
                    if (parentFragment != null && parentFragment instanceof ArticlePagerFragment) {
                        webviewFragment.webView.setTouchEventListener((ArticlePagerFragment) parentFragment);
                    }
                    Object pattern = ArticleWebViewClient.gaCookiePattern;
                    String additionalGetParam = webviewFragment.getArguments().getString("additionalGetParam");
                    String additionalGetParamValue = webviewFragment.getArguments().getString("additionalGetParamValue");
                    webviewFragment.getArguments().getString("configHost");
                    String argumentBaseUrl = webviewFragment.getArguments().getString("baseUrl");
                    boolean explicitNoBrowser = webviewFragment.getArguments().getBoolean("explicit_no_browser");
                    boolean isAmpStory = webviewFragment.getArguments().getBoolean("is_amp_story");
                    boolean ressortOutbrainArticle = webviewFragment.ressortOutbrainArticle;
                    ArticlePresenter presenter = webviewFragment.presenter;
                    // The same client object is installed both as web view client and as touch
                    // listener, so it receives page callbacks and touch events alike.
                    ArticleWebViewClient articleWebViewClient = new ArticleWebViewClient(webviewFragment, webviewFragment,
                            additionalGetParam, additionalGetParamValue, argumentBaseUrl, explicitNoBrowser, isAmpStory,
                            ressortOutbrainArticle, presenter);
                    webviewFragment.webView.setWebViewClient(articleWebViewClient);
                    webviewFragment.webView.setOnTouchListener(articleWebViewClient);
                    webviewFragment.webView.setScrollEndListener(new FragmentWebViewListener(webviewFragment));
                    View view = webviewFragment.nonVideoLayout;
                    ViewGroup viewGroup = webviewFragment.videoLayout;
                    VideoEnabledWebView videoEnabledWebView = webviewFragment.webView;
                    Context context = webviewFragment.getContext();
                    FullscreenVideoChromeClient chromeClient = new ConsoleLoggingChromeClient(view, viewGroup,
                            videoEnabledWebView, context);
                    // The listener is assigned before setWebChromeClient, so the client is fully
                    // set up by the time the web view starts using it.
                    chromeClient.listener = new FullscreenListener(webviewFragment);
                    webviewFragment.webView.setWebChromeClient(chromeClient);
                    if (audioConfigs != null && audioConfigs.size() > 0) {
                        AudioConfig audioConfig = audioConfigs.get(0);
                    }
                    // Cookies go to the presenter's baseUrl, not the baseUrl argument, and are set
                    // before showWebUrl so the first request can carry them; an empty list just
                    // skips the loop.
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    for (String cookie : (List<String>) cookies) {
                        cookieManager.setCookie(baseUrl, cookie);
                    }
                    WebSettings settings = webviewFragment.webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    // Pinch zoom stays available through the built-in controls while their
                    // on-screen buttons are hidden.
                    settings.setSupportZoom(true);
                    settings.setBuiltInZoomControls(true);
                    settings.setDisplayZoomControls(false);
                    // Appends to the current user agent instead of replacing it, so the default
                    // engine identification remains in the string.
                    settings.setUserAgentString(settings.getUserAgentString() + " _newsapp_android");
                    // The bridge is kept on the fragment and exposed to page scripts as
                    // window.appInterface, which only works because JavaScript was enabled above.
                    WebviewFragment.AudioBridge audioBridge = webviewFragment.audioBridge = webviewFragment.new AudioBridge();
                    webviewFragment.webView.addJavascriptInterface(audioBridge, "appInterface");
                    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                    // Loading starts last, after clients, cookies, settings and the bridge are in
                    // place, so the first page load sees all of them.
                    webviewFragment.showWebUrl(webUrl);
                    return;
                }
            // Any kind other than 8 and 11 is treated as the player's download-prepared event,
            // with obj as the API response.
            default:
                PlayerLogicStateMachine.invokeEventDownloadPrepared((PlayerLogicStateMachine) owner,
                        (MediaResult.ConnectedMedia.ConnectedEvent) data, (NexxLayout) extra, (ApiResponse) obj);
                return;
        }
    }

    /** Kind 10: combines the config and the ressort list into the ressort's page. */
    @Override
    public final Object apply(Object obj, Object obj2) throws Exception {
        RessortPresenter ressortPresenter = (RessortPresenter) owner;
        String ressortId = (String) data;
        String argument = (String) extra;
        Config config = (Config) obj;
        List list = (List) obj2;
        // Only the presenter is null-checked; a null config fails later at config.menuRessorts.
        Objects.requireNonNull(ressortPresenter);
        ConfigMenuRessort ressort = AppHelper.findRessortById(ressortId, config.menuRessorts);
        ArrayList<ModelListAdapter.ListItemModel> items = new ArrayList<>();
        // buildTeasers fills items in place; the PageModel wrapping them is passed through
        // applyScrollOffset, and that call's return value is the BiFunction result.
        ressortPresenter.buildTeasers(items, ressortId, argument, list, null, config, ressort);
        return ressortPresenter.applyScrollOffset(new PageModel(items));
    }

    /**
     * Kind 7 completes a login flow by sending a Result2 to the captured channel; every other kind
     * routes to the article-or-paywall decision.
     */
    @Override
    public final void onEntitlements(Entitlement[] entitlements) {
        switch (this.kind) {
            case 7:
                {
                    Paywall paywall = (Paywall) owner;
                    AuthUseCaseC1 authUseCase = (AuthUseCaseC1) data;
                    ProducerScope channel = (ProducerScope) extra;
                    // Builds each id followed by a semicolon, so ids a and b give "a;b;"; an empty
                    // array leaves the string empty.
                    String entitlementIds = "";
                    for (Entitlement entitlement : entitlements) {
                        entitlementIds = new StringBuilder(entitlementIds).append(entitlement.getEntitlement_id())
                                .append(';').toString();
                    }
                    // Only when hasEntitlement accepts the entitlements against the paywall's
                    // allowed list are the joined ids logged and saved, and saving happens before
                    // Success is offered to the channel.
                    if (C1SessionManager.hasEntitlement(entitlements, paywall.allowedEntitlements)) {
                        AppLog.INSTANCE.d("c1 Entitlements are set. " + entitlementIds);
                        authUseCase.getEntitlementStore().saveEntitlementsC1(entitlementIds);
                        channel.offer(new Result2.Success<>(null));
                    } else {
                        // The failure carries 403 and false; nothing is saved, so any previously
                        // stored entitlement ids stay as they were.
                        channel.offer(new Result2.Failure<>("No common entitlement", 403, false, null));
                    }
                    return;
                }
            // Kind 9: the cached entitlements decide between opening the article and its paywall.
            default:
                {
                    Config config = (Config) owner;
                    MainFragmentCallbacks callbacks = (MainFragmentCallbacks) data;
                    String paywallTarget = (String) extra;
                    // Checks against the first paywall's allowed entitlements only; an empty
                    // paywall list throws here.
                    if (C1SessionManager.hasEntitlement(entitlements, config.paywall.get(0).allowedEntitlements)) {
                        callbacks.openArticle();
                    } else {
                        Fragment fragment = PaywallFragment.newInstance(paywallTarget);
                        callbacks.showFragment(fragment);
                    }
                    return;
                }
        }
    }

    /**
     * NexxLayout click handler that forwards the captured state machine, boolean array and media,
     * ignoring kind.
     */
    @Override
    public final void onClick() {
        PlayerLogicStateMachine.invokeRevolverPlayMediaSelected((PlayerLogicStateMachine) owner, (boolean[]) data, (Media) extra);
    }
}
