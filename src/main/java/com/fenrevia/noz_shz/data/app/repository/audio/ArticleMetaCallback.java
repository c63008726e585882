/*
 * Bridges RxJava callbacks into the audio repository. As a Consumer, accept stores fetched
 * metadata for an Article in the cache. As an ObservableOnSubscribe, subscribe emits the playlist
 * cached under a String key.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import io.reactivex.functions.Consumer;

public final class ArticleMetaCallback implements ObservableOnSubscribe, Consumer
{
    public final Object parameter;
    public final Object owner;

    /**
     * accept needs an AudioRepository owner and an Article parameter, while subscribe needs an
     * AudioRepository$1 owner and a String parameter; any other pairing makes the casts throw
     * ClassCastException.
     */
    public ArticleMetaCallback(Object repository, Object parameter)
    {
        this.owner = repository;
        this.parameter = parameter;
    }

    @Override
    public void accept(Object ressort) throws Exception
    {
        AudioRepository.storeArticleMeta((AudioRepository) owner, (Article) parameter, (ArticleAudioMetadata) ressort);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception
    {
        AudioRepository$1.invokeEmitCachedPlaylist((AudioRepository$1) owner, (String) parameter, emitter);
    }
}
