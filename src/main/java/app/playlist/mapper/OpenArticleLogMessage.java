/*
 * Builds a log line only when invoked. For example, articleId 42 and ressortIdentifier "sport"
 * give "openArticle - articleId: 42, ressortIdentifier: sport".
 */
package app.playlist.mapper;

import kotlin.jvm.functions.Function0;

public final class OpenArticleLogMessage implements Function0 {
    public final int articleId;
    public final String ressortIdentifier;

    public OpenArticleLogMessage(int articleId, String ressortIdentifier) {
        this.articleId = articleId;
        this.ressortIdentifier = ressortIdentifier;
    }

    @Override
    public final Object invoke() {
        return "openArticle - articleId: " + articleId + ", ressortIdentifier: " + ressortIdentifier;
    }
}
