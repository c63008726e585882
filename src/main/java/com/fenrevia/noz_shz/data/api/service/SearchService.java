/*
 * Retrofit interface with one GET that answers with ApiSearch; the caller supplies the full URL,
 * query included.
 */
package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.search.ApiSearch;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Search results; the caller builds the full URL with the query from the config's search entry.
 */
public interface SearchService {
    @GET
    Observable<ApiSearch> search(@Url String url);
}
