/*
 * Retrofit interface for ressort lists, the ticker list and single articles; each takes a full
 * URL, and both list calls share ApiRootRessort as their answer type.
 */
package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Ressort lists and single articles; callers pass full URLs built from the config.
 */
public interface RessortService {
    @GET
    Observable<ApiRootRessort> getResorts(@Url String url);

    @GET
    Observable<ApiRootRessort> getResortsTicker(@Url String url);

    @GET
    Observable<ApiArticle> getArticleForUrl(@Url String url);
}
