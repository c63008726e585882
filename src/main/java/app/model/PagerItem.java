/*
 * Immutable description of one page in the ressort pager. Four public constructors cover the page
 * kinds, and all of them funnel into one private constructor that fixes pageType, webConfig and
 * flag for each kind. Only web pages carry a webConfig. The fourth constructor takes both pageType
 * and flag from the caller.
 */
package app.model;

import app.playlist.mapper.PageType;

import article.ArticleConfig;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

/**
 * One page of the ressort pager: a teaser list of a ressort, the local ressort, or a web page.
 */
public final class PagerItem {
    public final String ressortId;
    public final String title;
    public final String trackingScreen;
    /** The page's URL (web pages and ressort feeds). */
    public final String extra;
    public final PageType pageType;
    public final ArticleConfig webConfig;
    public final ConfigMenuRessort settings;
    /** Scrolls the list to the local box (local page). */
    public final boolean flag;

    /** The local ressort page. */
    public PagerItem(String title, String trackingScreen, ConfigMenuRessort ressort) {
        // The identifier and URL come from the ressort itself, so ressort must not be null; a
        // NullPointerException is thrown here otherwise.
        this(ressort.id, title, trackingScreen, ressort.url, PageType.LOCATION, null, ressort, true);
    }

    /** A ressort shown as a web page. */
    public PagerItem(String ressortId, String title, String trackingScreen, String url, ArticleConfig webConfig, ConfigMenuRessort ressort) {
        this(ressortId, title, trackingScreen, url, PageType.WEBVIEW, webConfig, ressort, false);
    }

    /** A ressort's teaser list; the front page is the home page. */
    public PagerItem(String ressortId, String title, String trackingScreen, String url, ConfigMenuRessort ressort) {
        // Example: ressortId "ece_frontpage" gives PageType.HOME. Any other id gives
        // COMMON_RESSORT, including null, because equals is called on the literal.
        this(ressortId, title, trackingScreen, url, "ece_frontpage".equals(ressortId) ? PageType.HOME : PageType.COMMON_RESSORT, null, ressort, false);
    }

    /** The home page, marked whether its entry came from the bottom navigation. */
    public PagerItem(PageType pageType, String title, String trackingScreen, boolean flag, ConfigMenuRessort ressort) {
        // Like the local-page constructor, this reads id and url from ressort, so ressort must be
        // non-null.
        this(ressort.id, title, trackingScreen, ressort.url, pageType, null, ressort, flag);
    }

    private PagerItem(String ressortId, String title, String trackingScreen, String extra, PageType pageType, ArticleConfig webConfig, ConfigMenuRessort settings, boolean flag) {
        this.ressortId = ressortId;
        this.title = title;
        this.trackingScreen = trackingScreen;
        this.extra = extra;
        this.pageType = pageType;
        this.webConfig = webConfig;
        this.settings = settings;
        this.flag = flag;
    }
}
