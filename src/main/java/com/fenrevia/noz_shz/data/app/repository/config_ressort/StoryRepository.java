/*
 * Fetches stories either straight from the cloud or from the cache first, falling back to the
 * cloud when the cache yields nothing.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.Completable;
import io.reactivex.Observable;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.audio.ResponseMapper;

public class StoryRepository {
    private final StoryCache cache;
    private final StoryCloud cloud;


    public StoryRepository(StoryCache cache, StoryCloud cloud) {
        this.cache = cache;
        this.cloud = cloud;
    }

    public Observable<ApiRootStories> getStories(String id, DataSourceStrategy strategy) {
        // Any strategy other than CLOUD_ONLY takes the cache-first path.
        if (strategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getFromServerAndCache(id);
        } else {
            return getFromCacheFirst(id);
        }
    }

    private Observable<ApiRootStories> getConfigFromCacheOnly() {
        return cache.get();
    }

    private Observable<ApiRootStories> getFromCacheFirst(String id) {
        // cloud.get(id) is called while the chain is built, but its observable is only subscribed
        // if the cache completes without emitting.
        return cache.get().switchIfEmpty(getFromServerAndCache(id));
    }

    private Observable<ApiRootStories> getFromServerAndCache(String id) {
        return cloud.get(id).flatMap(new ResponseMapper(cache, 4));
    }

    public Completable clearCache() {
        return cache.clear();
    }
}
