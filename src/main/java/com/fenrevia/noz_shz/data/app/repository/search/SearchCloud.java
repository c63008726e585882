/*
 * Runs a search request and turns the answer into a Search: the query terms are kept, and the
 * matching ressorts go through the same parsing as ordinary ressort lists.
 */
package com.fenrevia.noz_shz.data.app.repository.search;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.search.ApiSearch;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.api.service.SearchService;
import com.fenrevia.noz_shz.data.app.model.search.Search;
import com.fenrevia.noz_shz.data.app.transformer.RessortTransformer;

import io.reactivex.Observable;

public class SearchCloud {
    private final JsonModule jsonModule;
    private final SearchService service;

    public SearchCloud(JsonModule jsonModule, SearchService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }

    public Observable<Search> get(String url) {
        return service.search(url).map(this::transform);
    }

    private Search transform(ApiSearch apiSearch) {
        // Wrapping the search ressorts in a fresh ApiRootRessort lets RessortTransformer be
        // reused; a null list there yields no ressorts.
        ApiRootRessort rootRessort = new ApiRootRessort();
        rootRessort.ressorts = apiSearch.ressorts;
        return new Search(apiSearch.query, RessortTransformer.transform(jsonModule, rootRessort));
    }

    /**
     * Static entry to the private transform for callers that already hold an ApiSearch.
     */
    public static Search mapSearchResult(SearchCloud cloud, ApiSearch apiSearch) {
        return cloud.transform(apiSearch);
    }
}
