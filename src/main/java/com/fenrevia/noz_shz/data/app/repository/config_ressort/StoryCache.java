package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.Completable;
import io.reactivex.Observable;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;


public class StoryCache {
    private ApiRootStories storyCache = null;

    /**
     * Holds a single stories result; each save replaces the previous one.
     */
    public Observable<ApiRootStories> save(ApiRootStories stories) {
        return Observable.create(emitter -> {
            storyCache = stories;
            emitter.onNext(storyCache);
            emitter.onComplete();
        });
    }

    public Completable clear() {
        return Completable.create(emitter -> {
            storyCache = null;
            emitter.onComplete();
        });
    }

    /**
     * Completes empty when nothing is stored, allowing a switchIfEmpty fallback.
     */
    public Observable<ApiRootStories> get() {
        return Observable.create(emitter -> {
            if (storyCache != null) {
                emitter.onNext(storyCache);
            }
            emitter.onComplete();
        });
    }
}
