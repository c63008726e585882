/*
 * Converts an API article to the app Article by turning the raw JsonObject back into text and
 * parsing that with JsonModule.
 */
package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

/**
 * API article to app article (same JSON keys).
 */
public class ArticleTransformer {
    public static Article transform(JsonModule jsonModule, ApiArticle article) {
        return jsonModule.fromJson(String.valueOf(article.article), Article.class);
    }
}
