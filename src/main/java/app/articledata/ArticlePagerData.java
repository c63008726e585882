/*
 * Immutable value object handed to the article pager. Every field is final and set once in the
 * constructor, and the lists are kept as passed, not copied. Changes a caller makes to those lists
 * later are therefore visible through this object.
 */
package app.articledata;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import java.util.List;

/**
 * What the article pager shows: the page URLs (page 0 is a placeholder), the page to start at,
 * the tooltip title and the articles behind the pages.
 */
public final class ArticlePagerData {
    /**
     * Indexed like the pager pages, so index 0 belongs to the placeholder page and not to an
     * article.
     */
    public final List<String> articles;
    public final int currentPosition;
    public final String title;
    public final Config config;
    public final int position;
    public final String ampLink;
    /**
     * Its paid list skips the placeholder page, so paid.get(0) describes articles.get(1).
     */
    public final FreemiumData freemiumData;
    public final boolean ampStory;
    public final List<?> articleList;

    public ArticlePagerData(List<String> articles, int currentPosition, String title, Config config, int position, String ampLink,
                            FreemiumData freemiumData, boolean ampStory, List<?> articleList) {
        this.articles = articles;
        this.currentPosition = currentPosition;
        this.title = title;
        this.config = config;
        this.position = position;
        this.ampLink = ampLink;
        this.freemiumData = freemiumData;
        this.ampStory = ampStory;
        this.articleList = articleList;
    }
}
