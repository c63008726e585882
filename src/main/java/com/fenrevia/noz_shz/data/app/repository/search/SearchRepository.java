/*
 * Builds the full search URL from the config and hands the request to SearchCloud.
 */
package com.fenrevia.noz_shz.data.app.repository.search;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.search.Search;

import io.reactivex.Observable;

public class SearchRepository {
    private final SearchCloud cloud;

    public SearchRepository(SearchCloud cloud) {
        this.cloud = cloud;
    }

    /**
     * The search URL is the config's search address with the search parameter and the query
     * (whitespace already turned into '+') appended; results are never cached.
     */
    public Observable<Search> searchFor(Config config, String query) {
        String url = config.search;
        String param = config.searchParam == null ? "" : config.searchParam;
        // The separator depends on the existing URL: search "/find", param "q" and query "a+b"
        // give "/find?q=a+b". A URL that already holds '?' gets "&q=a+b" instead, and a null param
        // gives "?=a+b".
        return cloud.get(url + (url.contains("?") ? "&" : "?") + param + "=" + query);
    }
}
