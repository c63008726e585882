/*
 * Builds endpoint URLs for audio playout and for playlist services and hands them to AudioService,
 * returning its Observables unchanged. Each base host can be overridden through the system
 * properties audio.playout.url and audio.sdn.url; otherwise the built-in defaults are used. The
 * properties are read on every call, so a change takes effect on the next request.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import io.reactivex.Observable;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.service.AudioService;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

public class AudioCloud {
    private final JsonModule jsonModule;
    private final AudioService service;


    public AudioCloud(JsonModule jsonModule,AudioService service) {
        this.jsonModule = jsonModule;
        this.service = service;

    }

    public Observable<ArticleAudioMetadata> getAudioMetadata(String id) {
        // With no property set, the id "abc" gives the default playout host followed by
        // /config/abc. The id is inserted as-is, without URL encoding.
        String url = String.format(System.getProperty("audio.playout.url", "https://playout.3qsdn.com") + "/config/%s", id);
        return service.getMetadata(url);
    }

    public Observable<PlaylistResponse> getPlaylist(String service_id, String playlist) {
        // Fills the path in order as /playlists/{service_id}/{playlist}; neither value is encoded.
        String url = String.format(System.getProperty("audio.sdn.url", "https://sdn.3qsdn.com") + "/api/v2/services/playlists/%s/%s", service_id, playlist);
        return service.getPlaylists(url);
    }

    public Observable<PlaylistConfiguration> getPlaylistConfiguration(String service_id){
        // The configuration name is fixed, so only service_id varies between calls.
        String url = String.format(System.getProperty("audio.sdn.url", "https://sdn.3qsdn.com") + "/api/v2/services/configurations/%s/%s", service_id, "svzaudioconfig");
        return service.getConfiguration(url);
    }

    public Observable<PlaylistPostModel> postPlaylist(String service_id, String playlistId, PlaylistPostModel playlistPostModel){
        // Uses the same path pattern as getPlaylist and passes the model to
        // AudioService.postPlaylist alongside the URL.
        String url = String.format(System.getProperty("audio.sdn.url", "https://sdn.3qsdn.com") + "/api/v2/services/playlists/%s/%s", service_id, playlistId);
        return service.postPlaylist(url,playlistPostModel);
    }

}
