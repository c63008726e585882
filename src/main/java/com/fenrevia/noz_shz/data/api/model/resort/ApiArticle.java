/*
 * Envelope whose "article" object stays raw JSON until ArticleTransformer turns it back into text
 * and parses it into the app Article.
 */
package com.fenrevia.noz_shz.data.api.model.resort;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One article from "<article url>/newsapp/json"; read into the app model by ArticleTransformer.
 */
public class ApiArticle {
    @SerializedName("article")
    @Expose
    public JsonObject article;
}
