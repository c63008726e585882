/*
 * Parameter object for opening a web page. Ten values are fixed at construction; ressortId and
 * ressortTrackingScreenId stay mutable and are null until set afterwards.
 */
package article;

import com.fenrevia.noz_shz.data.app.model.config.Config;

/**
 * What a web page (article or web ressort) is opened with: its link, the config, and the flags the
 * web view reads.
 */
public final class ArticleConfig {
    public final WebLink link;
    public final int position;
    public final String title;
    public final Config config;
    public final boolean explicitNoBrowser;
    public final int articleId;
    public final String ressortTitle;
    public final boolean isAmpStory;
    public final boolean isPushed;
    public final String source;
    /**
     * Not set by the constructor, so code that builds the config must assign it separately when it
     * is needed.
     */
    public String ressortId;
    public String ressortTrackingScreenId;

    /**
     * Ten positional arguments, with several booleans and strings in a row, so the order must
     * match exactly.
     */
    public ArticleConfig(WebLink link, int position, String title, Config config, boolean explicitNoBrowser, int articleId,
                         String ressortTitle, boolean isAmpStory, boolean isPushed, String source) {
        this.link = link;
        this.position = position;
        this.title = title;
        this.config = config;
        this.explicitNoBrowser = explicitNoBrowser;
        this.articleId = articleId;
        this.ressortTitle = ressortTitle;
        this.isAmpStory = isAmpStory;
        this.isPushed = isPushed;
        this.source = source;
    }
}
