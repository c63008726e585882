/*
 * Retrofit interface for audio metadata, playlists and configuration. Every method takes a
 * complete URL through Url, so no base path is added, and each returns an Observable that sends
 * the request when subscribed.
 */
package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 3Q audio metadata and playlist service; AudioCloud passes the full URLs.
 */
public interface AudioService {
    @GET
    Observable<ArticleAudioMetadata> getMetadata(@Url String url);

    @GET
    Observable<PlaylistResponse> getPlaylists(@Url String url);

    @GET
    Observable<PlaylistConfiguration> getConfiguration(@Url String url);

    /**
     * The playlist model is sent as the request body, and the answer is read back into the same
     * type.
     */
    @POST
    Observable<PlaylistPostModel> postPlaylist(@Url String url, @Body PlaylistPostModel playlistPostModel);
}
