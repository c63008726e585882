/*
 * Defers a RessortCache read until subscription, handing the emitter and the key to one of three
 * static loaders chosen by kind. Kind 0 loads an article, kind 1 the ressort's articles, and any
 * other value the stories.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class RessortCacheConsumer implements ObservableOnSubscribe {
    public final int kind;
    public final RessortCache cache;
    public final String key;

    public RessortCacheConsumer(RessortCache cache, String key, int kind) {
        this.kind = kind;
        this.cache = cache;
        this.key = key;
    }

    /**
     * Runs once per subscriber, so each subscription starts its own load.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        switch (this.kind) {
            case 0:
                RessortCache.loadArticle(this.cache, this.key, emitter);
                return;
            case 1:
                RessortCache.loadRessortArticles(this.cache, this.key, emitter);
                return;
            default:
                RessortCache.loadStories(this.cache, this.key, emitter);
                return;
        }
    }
}
