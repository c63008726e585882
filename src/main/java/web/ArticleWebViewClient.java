package web;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.webview2.ArticlePresenter;
import app.webview2.ArticleWebView;
import app.webview2.WebviewFragment;

import app.audioplayer.PlaylistManager;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import app.c1login.AppHelper;

import app.injection.ApiHeaders;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;

import app.main.viewmodel.MainViewModel;

import app.viewmodel.PaywallViewModel;

import settings.RemoteSettings;


import app.util2.Preconditions2;

public final class ArticleWebViewClient extends WebViewClient implements View.OnTouchListener {
    /**
     * Captures the _ga value up to the next semicolon, so "a=1; _ga=abc; b=2" yields "abc". When
     * _ga is the last cookie and has no trailing semicolon, nothing matches.
     */
    public static final Pattern gaCookiePattern = Pattern.compile(".*_ga=(.+?);.*");
    public final WebviewFragment fragment;
    public final WebviewFragment host;
    public final String sectionId;
    public final String articleType;
    public final ArticlePresenter articleViewModel;
    public final String baseUrl;
    public final String baseHost;
    public final boolean openInPaywall;
    public final boolean openInWebView;
    /**
     * awaitingArticleLoad comes from the constructor; articleLoaded becomes true once handleUrl
     * sees a URL containing baseUrl while a load is awaited.
     */
    public boolean awaitingArticleLoad;
    public boolean articleLoaded;
    /**
     * Set to true before each handleUrl call from shouldOverrideUrlLoading; onPageFinished reads
     * it to choose which URL carries the article id.
     */
    public boolean urlFromOverride = false;

    public ArticleWebViewClient(WebviewFragment host, WebviewFragment fragment, String sectionId, String articleType, String baseUrl, boolean openInWebView, boolean openInPaywall, boolean awaitingArticleLoad, ArticlePresenter articleViewModel) {
        this.host = host;
        this.fragment = fragment;
        this.sectionId = sectionId;
        this.articleType = articleType;
        this.baseUrl = baseUrl;
        String host1 = "";
        try {
            URI uri = new URI(baseUrl);
            host1 = uri.getHost();
            if (host1 == null)
                host1 = baseUrl;
            host1 = host1.toLowerCase().replace("www.", "");
        } catch (Exception e) {
            Logger.error(e);
        }
        this.baseHost = host1;
        this.openInWebView = openInWebView;
        this.openInPaywall = openInPaywall;
        this.awaitingArticleLoad = awaitingArticleLoad;
        this.articleLoaded = false;
        this.articleViewModel = articleViewModel;
    }

    // Routes a link opened inside the web view
    public void handleUrl(WebView view, String url) {
        // A null URL is dropped; an empty one skips URL preparation but is still routed.
        if (url == null) {
            return;
        }
        // Within this class, this is the only place that sets articleLoaded.
        if (url.contains(baseUrl) && awaitingArticleLoad && !articleLoaded) {
            articleLoaded = true;
        }
        if (openInPaywall) {
            if (url.startsWith("newsapp://")) {
                String id = url.substring(10);
                ArticlePresenter vm = ((WebviewFragment) fragment).presenter;

                // The config is fetched first, then passed together with the id to
                // onConfigDeterminingPaywall.
                vm.subscriptions.subscribeT(
                        vm.configUseCase.getConfig(),
                        config -> vm.onConfigDeterminingPaywall(config, id)
                );
            } else {
                // This is a external request to the paywall
                if (!url.isEmpty()) {
                    url = Preconditions2.prepareUrl(url);
                    url = Preconditions2.addUrlParameters(url, sectionId, articleType);
                }
                ((WebviewFragment) fragment).getActivity().onBackPressed();
                // The current screen is popped before the broadcast carries the prepared URL under
                // "extra_send_url_to_paywall".
                Intent intent = new Intent("extern_paywall_request");
                intent.putExtra("extra_send_url_to_paywall", url);
                App.broadcastManager.sendBroadcast(intent);
            }
            return;
        }
        // Outside paywall mode, the part after the scheme is posted to the navigator's
        // ressortEvent rather than loaded.
        if (url.startsWith("newsapp://")) {
            String ressortUri = url.substring(10);
            MainViewModel vm = ((WebviewFragment) fragment).presenter.navigator;
            vm.ressortEvent.setValue(ressortUri);
        } else {
            if (!url.isEmpty()) {
                url = Preconditions2.prepareUrl(url);
                url = Preconditions2.addUrlParameters(url, sectionId, articleType);
            }
            // With openInWebView, every non-scheme link stays in this view, and the API headers
            // are added to the request.
            if (openInWebView) {
                view.loadUrl(url, ApiHeaders.headers);
            } else {
                // Routing order: links with the paid marker, or non-local links without the
                // traffic marker, go to the activity's openUrl. Traffic-marker links go to
                // presenter.openWebView. Local links load in place unless the user has touched the
                // page since the last finished load with a URL other than lastUrl, or the
                // fragment's ressort flag is set. Everything else is checked as an article URL.
                if (url.contains("paid.outbrain") || (!url.contains("traffic.outbrain") && !urlIsLocal(url))) {
                    ((BaseActivity) ((WebviewFragment) fragment).getActivity()).openUrl(url);
                } else if (url.contains("traffic.outbrain")) {
                    ((WebviewFragment) fragment).presenter.openWebView(url);
                } else if ((!touched || url.equals(lastUrl)) && !((WebviewFragment) fragment).ressortOutbrainArticle) {
                    // For example, a redirect fired before any touch, or a tap that reloads
                    // lastUrl, stays in this view.
                    view.loadUrl(url, ApiHeaders.headers);
                } else {
                    // Recognized article URLs are resolved through the presenter's getArticle call
                    // and its follow-up handler, but only when an article presenter was supplied.
                    if (RemoteSettings.isArticleUrl(url)) {
                        ArticlePresenter vm = articleViewModel;
                        if (vm != null) {
                            final String articleUrl = url;
                            vm.subscriptions.subscribeT(
                                    vm.configUseCase.getArticle(articleUrl),
                                    publication -> vm.onDeterminingOutbrain(publication, articleUrl)
                            );
                            // Returning skips the openWebView fallback, which runs for non-article
                            // URLs or when no presenter exists.
                            return;
                        }
                    }
                    ((WebviewFragment) fragment).presenter.openWebView(url);
                }
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // After this reset, the next navigation counts as user-driven only after a new
        // ACTION_DOWN.
        touched = false;
        lastUrl = view.getUrl();
        String cookies = CookieManager.getInstance().getCookie(url);
        String clientId = null;
        if (cookies != null) {
            Matcher matcher = gaCookiePattern.matcher(cookies);
            if (matcher.find()) {
                clientId = matcher.group(1);
            }
        }
        // Overwritten on every finished page; it becomes null when there are no cookies or no _ga
        // match.
        BaseFragment.clientId = clientId;

        if (host != null) {
            ((WebviewFragment) host).hideProgress();
            WebviewFragment fragment = (WebviewFragment) host;
            boolean urlFromOverride = this.urlFromOverride;
            FragmentActivity act = fragment.getActivity();
            if (act != null) {
                // The activity-scoped PaywallViewModel events get a value on every finished page;
                // this is skipped when the fragment has no activity.
                new ViewModelProvider(act).get(PaywallViewModel.class).events.setValue("");
            }

            ArticlePresenter vm = fragment.presenter;
            // Audio setup runs only when the presenter is not in plain web mode and the audio
            // feature flag is on.
            if (!vm.openWeb && AudioRepository.HAS_AUDIO_FEATURE) {
                // After an overridden navigation, the article id is parsed from the finished URL
                // itself, which is also stored as vm.articleUrl. An id of 0 skips audio loading.
                if (urlFromOverride) {
                    int articleId = AppHelper.parseIdFromUrl(url);
                    if (articleId != 0) {
                        vm.articleUrl = url;
                        vm.loadAudioMetadata(articleId, url);
                    }
                } else {
                    // Otherwise the stored articleUrl is parsed. Cached metadata shows the player
                    // at once, along with its playlist membership; a cache miss calls
                    // loadAudioMetadata.
                    int articleId = AppHelper.parseIdFromUrl(vm.articleUrl);
                    if (articleId != 0) {
                        if (vm.audioRepository.existInCache(articleId)) {
                            ArticleWebView view_ = vm.view;
                            ArticleAudioMetadata metadata = vm.audioRepository.getFromCache(articleId);
                            PlaylistManager mgr = vm.playlistState;
                            AudioConfig config = mgr.audioConfig;
                            boolean inPlaylist = mgr.containsArticle(articleId);
                            ((WebviewFragment) view_).showAudioPlayer(metadata, inPlaylist);
                        } else {
                            vm.loadAudioMetadata(articleId, vm.articleUrl);
                        }
                    }
                }
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each page start shows the progress layout; onPageFinished and the error callbacks hide
        // it.
        if (host != null) {
            ((WebviewFragment) host).progressLayout.setVisibility(View.VISIBLE);
        }
        super.onPageStarted(view, url, favicon);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Both intercept overloads return the default response, so requests load unchanged.
        return super.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Any request with a URL is consumed here. Returning true stops the web view's own
        // loading, so handleUrl alone decides whether and how the URL loads.
        if (request != null && request.getUrl() != null) {
            Uri uri = request.getUrl();
            if (uri != null) {
                String url = uri.toString();
                urlFromOverride = true;
                handleUrl(view, url);
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This overload acts only below API 24; on newer devices the request overload handles the
        // link.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && url != null) {
            urlFromOverride = true;
            handleUrl(view, url);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (host != null) {
            ((WebviewFragment) host).hideProgress();

            WebviewFragment fragment = ((WebviewFragment) host);
            // On a load error, the error container replaces the web view after the progress
            // indicator is hidden.
            fragment.errorContainer.setVisibility(View.VISIBLE);
            fragment.webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        handler.proceed("<username>", "<password>");
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP errors and too many redirects only hide progress; unlike onReceivedError, the page
        // stays visible.
        if (host != null) {
            ((WebviewFragment) host).hideProgress();
        }

    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
        if (host != null) {
            ((WebviewFragment) host).hideProgress();
        }
    }

    private boolean urlIsLocal(String url) {
        try {
            URI uri = new URI(url);
            // getHost returns null for hostless URLs such as "mailto:a@b". The resulting exception
            // is caught, and the URL counts as non-local.
            String linkHost = uri.getHost().toLowerCase();
            return linkHost.equals(baseHost) || linkHost.endsWith("." + baseHost);
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    public boolean touched = false;
    public String lastUrl = null;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the web view still handles the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            touched = true;
        return false;
    }

}
