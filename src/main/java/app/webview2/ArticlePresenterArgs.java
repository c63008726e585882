/*
 * Immutable parameter object: the constructor copies fifteen values, in order, into public final
 * fields for the presenter to read. Nothing is validated, so nulls pass through as given.
 */
package app.webview2;

import androidx.lifecycle.LifecycleOwner;

import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

/**
 * What an article web page's presenter is built from: its owner and models, the article URL and
 * the site cookie names and domain from the paywall config.
 */
public final class ArticlePresenterArgs {
    public final LifecycleOwner lifecycleOwner;
    public final MainViewModel navigator;
    public final ConfigResortUseCase configUseCase;
    public final AudioRepository audioRepository;
    public final String articleUrl;
    public final String baseUrl;
    public final String cookieDomain;
    public final String trackingCookieName;
    public final String globalCookieName;
    public final String sessionCookieName;
    /**
     * A name-value pair held as two separate strings.
     */
    public final String additionalGetParam;
    public final String additionalGetParamValue;
    public final boolean openWeb;
    /**
     * Three independent flags. Because the constructor takes openWeb, ressortOpenWeb and
     * ressortOutbrainArticle in a row, the compiler does not catch two of them swapped at a call
     * site.
     */
    public final boolean ressortOpenWeb;
    public final boolean ressortOutbrainArticle;

    /**
     * Parameter order matches field order. With eight String parameters in a row, a misplaced
     * argument still compiles, so callers must keep the order exact.
     */
    public ArticlePresenterArgs(LifecycleOwner lifecycleOwner, MainViewModel navigator, ConfigResortUseCase configUseCase,
                                AudioRepository audioRepository, String articleUrl, String baseUrl, String cookieDomain,
                                String trackingCookieName, String globalCookieName, String sessionCookieName,
                                String additionalGetParam, String additionalGetParamValue, boolean openWeb,
                                boolean ressortOpenWeb, boolean ressortOutbrainArticle) {
        this.lifecycleOwner = lifecycleOwner;
        this.navigator = navigator;
        this.configUseCase = configUseCase;
        this.audioRepository = audioRepository;
        this.articleUrl = articleUrl;
        this.baseUrl = baseUrl;
        this.cookieDomain = cookieDomain;
        this.trackingCookieName = trackingCookieName;
        this.globalCookieName = globalCookieName;
        this.sessionCookieName = sessionCookieName;
        this.additionalGetParam = additionalGetParam;
        this.additionalGetParamValue = additionalGetParamValue;
        this.openWeb = openWeb;
        this.ressortOpenWeb = ressortOpenWeb;
        this.ressortOutbrainArticle = ressortOutbrainArticle;
    }
}
