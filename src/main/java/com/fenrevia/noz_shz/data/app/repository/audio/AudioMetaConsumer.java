/*
 * Stores each piece of audio metadata emitted by an Observable in the AudioRepository cache, under
 * an int key fixed at construction.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

import io.reactivex.functions.Consumer;

public final class AudioMetaConsumer implements Consumer
{
    public final int parameter;
    public final AudioRepository repository;
    public final int kind;

    public AudioMetaConsumer(AudioRepository repository, int parameter, int kind)
    {
        this.kind = kind;
        this.repository = repository;
        this.parameter = parameter;
    }

    public final void accept(Object ressort) throws Exception
    {
        // Kind 0 goes through putMetadataByIndex and any other kind through storeMetadataById.
        // Both end in cache.addArticleMeta with the same key, so the stored result is identical.
        switch (kind)
        {
            case 0:
                AudioRepository.putMetadataByIndex(repository, parameter, (ArticleAudioMetadata)ressort);
                break;
            default:
                AudioRepository.storeMetadataById(repository, parameter, (ArticleAudioMetadata)ressort);
                break;
        }
    }
}
