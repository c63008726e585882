/*
 * Matches an article by articleId against the captured one; test casts its argument to Article.
 */
package app.articles;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

import java.util.function.Predicate;

public final class ArticleIdPredicate implements Predicate {

    public final Article article;

    public ArticleIdPredicate(final Article article) {

        this.article = article;
    }

    @Override
    public final boolean test(Object obj) {
        return ((Article) obj).articleId == article.articleId;
    }
}
