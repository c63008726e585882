/*
 * In-memory map from article id to audio metadata. It can be read directly or through an
 * Observable that emits the cached value, if there is one, and then completes. Entries follow
 * first-write-wins: addArticleMeta ignores any id that is already present, and clearCache is the
 * only way to replace an entry.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

import java.util.HashMap;
import java.util.Map;

public class AudioCache {
    private Map<Integer, ArticleAudioMetadata> cache;

    public AudioCache(){
        cache = new HashMap<>();
    }

    // Emits the cached metadata if present, then completes.
    private void emitAudioMeta(int articleId, ObservableEmitter<ArticleAudioMetadata> emitter) throws Exception {
        // A miss emits nothing and still completes, so subscribers get an empty stream instead of
        // an error.
        ArticleAudioMetadata audioMetadata = getAudioMetaSync(articleId);
        if(audioMetadata != null)
            emitter.onNext(audioMetadata);
        emitter.onComplete();
    }

    /**
     * A second add for the same id keeps the first value. A null metadata can be stored, and it
     * then blocks later adds for that id until clearCache.
     */
    public void addArticleMeta(int articleId,ArticleAudioMetadata metadata) {
        if(cache.containsKey(articleId))return;
        cache.put(articleId,metadata);
    }

    /**
     * Returns null both for unknown ids and for ids stored with null metadata; containsAudioMeta
     * tells the two apart.
     */
    public ArticleAudioMetadata getAudioMetaSync(int articleId){
        if(cache.containsKey(articleId))
            return cache.get(articleId);
        return null;
    }

    public Observable<ArticleAudioMetadata> getAudioMeta(int articleId){
        // The lookup runs at subscription time, not when the Observable is created, so it sees
        // entries added in between.
        return Observable.create(emitter -> emitAudioMeta(articleId, emitter));
    }

    public void clearCache(){
        cache.clear();
    }

    public boolean containsAudioMeta(int articleId){
        return cache.containsKey(articleId);
    }
}
