/*
 * Holds one ApiRootStories object in memory and offers lazy Rx sources to replace, drop and read
 * it. The static methods hold the emitting steps, which run on subscription.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;

public class StoryCache {
    private ApiRootStories storyCache = null;

    public Observable<ApiRootStories> save(ApiRootStories stories) {
        return Observable.create(emitter -> invokeSave(this, stories, emitter));
    }

    public Completable clear() {
        return Completable.create(emitter -> invokeClear(this, emitter));
    }

    public Observable<ApiRootStories> get() {
        return Observable.create(emitter -> emitStories(this, emitter));
    }

    // The emitting steps of save, clear and get, static so the callback classes can run them too.
    public static void invokeSave(StoryCache cache, ApiRootStories stories, ObservableEmitter<ApiRootStories> emitter) {
        // The new stories replace any earlier ones and are emitted back, so a save can be chained
        // straight into its consumer.
        cache.storyCache = stories;
        emitter.onNext(cache.storyCache);
        emitter.onComplete();
    }

    public static void invokeClear(StoryCache cache, CompletableEmitter emitter) {
        cache.storyCache = null;
        emitter.onComplete();
    }

    public static void emitStories(StoryCache cache, ObservableEmitter<ApiRootStories> emitter) {
        // Emits zero or one item: completing empty after a clear or before any save lets a caller
        // fall back with switchIfEmpty.
        if (cache.storyCache != null) {
            emitter.onNext(cache.storyCache);
        }
        emitter.onComplete();
    }
}
