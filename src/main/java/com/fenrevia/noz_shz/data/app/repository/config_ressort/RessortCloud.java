/*
 * Loads ressort lists and single articles from RessortService and converts the API models with
 * RessortTransformer and ArticleTransformer. The list URL decides which service call is used. The
 * static methods run the same conversions on a given instance.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.Observable;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.api.service.RessortService;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.transformer.ArticleTransformer;
import com.fenrevia.noz_shz.data.app.transformer.RessortTransformer;

import java.util.List;

public class RessortCloud {
    private final RessortService service;
    private final JsonModule jsonModule;

    public RessortCloud(JsonModule jsonModule, RessortService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }

    public Observable<List<Ressort>> get(String url) {
        // A URL containing "ressortlist" goes to the ticker call and any other URL to the regular
        // ressort call; both responses are converted the same way into a list of Ressort.
        if (url.contains("ressortlist")) {
            return service.getResortsTicker(url).map(this::transformFirst);
        } else {
            return service.getResorts(url).map(this::transformSecond);
        }
    }

    public Observable<Article> getArticleForUrl(String url){
        // The article is fetched by its full URL and converted into one Article; caching and the
        // freemium default are applied by RessortRepository.
        return service.getArticleForUrl(url).map(this::transformArticle);
    }

    private List<Ressort> transformFirst(ApiRootRessort rootRessort) {
        return RessortTransformer.transform(jsonModule, rootRessort);
    }

    private List<Ressort> transformSecond(ApiRootRessort rootRessort) {
        return RessortTransformer.transform(jsonModule, rootRessort);
    }

    private Article transformArticle(ApiArticle article) {
        return ArticleTransformer.transform(jsonModule, article);
    }

    // Static forms of the transforms, for the mapping callback classes (ResponseMapper, ...).
    public static List<Ressort> invokeGetFirst(RessortCloud cloud, ApiRootRessort rootRessort) {
        return cloud.transformFirst(rootRessort);
    }

    public static List<Ressort> mapRessort(RessortCloud cloud, ApiRootRessort rootRessort) {
        // Same conversion as invokeGetFirst, used for responses of the regular ressort call.
        return cloud.transformSecond(rootRessort);
    }

    public static Article mapArticle(RessortCloud cloud, ApiArticle article) {
        return cloud.transformArticle(article);
    }
}
