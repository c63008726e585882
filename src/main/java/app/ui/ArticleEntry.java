/*
 * Immutable holder pairing a key and a title with an Article; all three are stored as given, with
 * no checks.
 */
package app.ui;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

public final class ArticleEntry {
    public final String key;
    public final String title;
    public final Article article;

    public ArticleEntry(String key, String title, Article article) {
        this.key = key;
        this.title = title;
        this.article = article;
    }
}
