/*
 * Recovers from a failed playlist request by picking a fallback source. Non-HTTP errors are logged
 * and replaced by the playlist cached under the request key. HTTP 400 and 404 are replaced by the
 * playlists PlaylistManager holds, or by two empty playlists. All other HTTP errors are rethrown.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import app.audioplayer.PlaylistManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;

import io.reactivex.functions.Function;

import java.io.IOException;

import logging.Logger;


import retrofit2.HttpException;

class AudioRepository$1 implements Function<Throwable, ObservableSource<? extends PlaylistResponse>>
{
    public final AudioRepository repository;
    public final String playlistId;

    public AudioRepository$1(AudioRepository repository, String playlistId)
    {
        this.repository = repository;
        this.playlistId = playlistId;
    }

    private static void emitEmptyPlaylists(ObservableEmitter emitter)
            throws Exception
    {
        // Uses the player's current post model; when it has no playlists, main and recently-heard
        // each become an empty SinglePlaylist.
        Playlists playlists = PlaylistManager.INSTANCE.toPostModel().playlists;
        if(playlists == null)
            playlists = new Playlists(SinglePlaylist.getEmptySinglePlaylist(), SinglePlaylist.getEmptySinglePlaylist());
        PlaylistResponse response = new PlaylistResponse(playlists);
        emitter.onNext(response);
        emitter.onComplete();
    }

    private void emitCachedPlaylist(String s, ObservableEmitter emitter)
            throws Exception
    {
        PlaylistResponse response = new PlaylistResponse(repository.playlistCache.load(s));
        emitter.onNext(response);
        emitter.onComplete();
    }

    /**
     * Static entry point that lets ArticleMetaCallback.subscribe reach the private cache read.
     */
    public static void invokeEmitCachedPlaylist(AudioRepository$1 owner, String s, ObservableEmitter emitter) throws Exception
    {
        owner.emitCachedPlaylist(s, emitter);
    }

    @Override
    public ObservableSource<? extends PlaylistResponse> apply(Throwable throwable) throws Exception {
        if (!(throwable instanceof HttpException)) {
            Logger.e(throwable);
            // playlistId is the URL passed in by AudioRepository.getPlaylists, which is the same
            // key postPlaylist saves under.
            return io.reactivex.Observable.create(new ArticleMetaCallback(this, playlistId));
        }
        HttpException httpexception = (HttpException)throwable;
        try {
            // The body is read before the status check. If reading it throws IOException, control
            // falls through and rethrows the original exception, even for 400 or 404.
            httpexception.response().errorBody().string();
            if (httpexception.code() == 400 || httpexception.code() == 404) {
                return io.reactivex.Observable.create(emitter -> emitEmptyPlaylists(emitter));
            }
        } catch (IOException ioexception) {}
        throw httpexception;
    }
}
