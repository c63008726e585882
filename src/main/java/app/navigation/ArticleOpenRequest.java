/*
 * Plain mutable holder with public fields; both stay null until a parser or caller sets them.
 */
package app.navigation;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

/**
 * An article-open request as JSON (the widget's "widget_open_article_arg"): the article and the
 * ressort identifier it is opened in.
 */
public final class ArticleOpenRequest {
    public Article article;
    public String ressortIdentifier;
}
