/*
 * Article record that Gson fills field by field, with the JSON key 3qDataId mapped to
 * threeQdataId. Static factories build placeholder articles from a URL or an id. Helper methods
 * split the comma-separated category and keyword strings, parse the length text into an int, and
 * resolve a sub-brand logo URL from RemoteSettings. An article counts as empty when ampLink is
 * null, so getEmptyArticle results are always empty, while createArticle stores the given URL as
 * ampLink.
 */
package com.fenrevia.noz_shz.data.app.model.resort;

import com.google.gson.annotations.SerializedName;
import com.fenrevia.noz_shz.data.app.model.config.SubBrands;

import java.util.List;

import app.c1login.AppHelper;

import settings.RemoteSettings;

public class Article {

    public int articleId;
    public String type;
    public String title;
    public String logo;
    public String category;
    public String pubDate;
    public String lastModifiedDate;
    public String imageSmall;
    public String image;
    public String teaser;
    public String shareLink;
    public String ampLink;
    public String froomle_user_group;
    public String froomle_version;
    public String froomle_request_id;
    @SerializedName("3qDataId")
    public String threeQdataId;
    public Boolean withLogo;
    public Boolean paid;

    /**
     * The id comes from AppHelper.parseIdFromUrl and the URL itself becomes ampLink; paid stays
     * null.
     */
    public static Article createArticle(String url) {
        Article article = new Article();
        article.articleId = AppHelper.parseIdFromUrl(url);
        article.ampLink = url;
        return article;
    }

    public static Article createArticle(String url, boolean paid) {
        Article article = new Article();
        article.articleId = AppHelper.parseIdFromUrl(url);
        article.ampLink = url;
        article.paid = paid;
        return article;
    }

    /**
     * Sets only articleId and leaves ampLink null, so isEmpty returns true for the result.
     */
    public static Article getEmptyArticle(int articleId){
        Article article = new Article();
        article.articleId = articleId;
        return article;
    }

    /**
     * Returns an empty string when withLogo is false or no sub-brands are loaded. Otherwise logo
     * must be non-null, because a switch on a null String throws NullPointerException. For
     * example, (true, "kiwi") returns subBrands.getKiwi(), and (true, "other") returns "".
     */
    public static String getLogoUrl(boolean withLogo, String logo) {
        SubBrands subBrands = RemoteSettings.subBrands;
        if (!withLogo || subBrands == null) return "";
        switch (logo) {
            case "neo":
                return subBrands.getNeo();
            case "kiwi":
                return subBrands.getKiwi();
            case "klima":
                return subBrands.getKlima();
            case "xl":
                return subBrands.getXl();
            default:
                return "";
        }
    }

    public List<ArticleLabel> labels;
    /**
     * Splits at every comma without trimming, so "a, b" gives "a" and " b"; a null category gives
     * an empty array.
     */
    public String[] getCategoryAsArray(){
        if(category != null){
            return category.split(",");
        }
        return new String[]{};
    }
    public String article_keywords;
    public String article_cuId;
    public String article_containerId;
    public String article_iabCategory;
    /**
     * Same splitting rule as getCategoryAsArray, applied to article_keywords.
     */
    public String[] getKeywordsAsArray(){
        if(article_keywords != null){
            return article_keywords.split(",");
        }
        return new String[]{};
    }
    public String article_length;
    /**
     * Any parse failure yields 0, including a null value or text such as "12.5".
     */
    public int getLengthAsInt(){
        try {
            return Integer.parseInt(article_length);
        }catch (Exception e){
            return 0;
        }
    }
    public boolean isEmpty(){
        return (ampLink == null);
    }
    public String subtitle;

}
