/*
 * Acts as an RxJava mapping function in one of two modes chosen by type. Type 0 takes the app
 * config and, if it has audio settings, requests the playlists for the first audio config's
 * projectId and this user's playlist id. Each response of that request is mapped through a type 1
 * instance. Type 1 wraps a PlaylistResponse in the presenter's ResponseHolder.
 */
package app.playlist;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.c1login.AppHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;


public final class PlaylistMapper implements Function {
    public final int type;
    public final PlaylistTracksPresenter target;

    @Override
    public final Object apply(Object config) {
        Observable playlists;
        switch (this.type) {
            case 0:
                PlaylistTracksPresenter presenter = this.target;
                Config appConfig = (Config) config;
                // Only the first audio config is used when several exist.
                if (appConfig.audioConfigs != null && appConfig.audioConfigs.size() > 0) {
                    String projectId = appConfig.audioConfigs.get(0).projectId;
                    String threeQDomainId = appConfig.audioConfigs.get(0).threeQDomainId;
                    // The playlist id comes from AppHelper and is based on the temporary user id
                    // read from shared preferences.
                    playlists = presenter.audioRepository.getPlaylists(projectId, AppHelper.getOrCreatePlaylistId(AppHelper.getTempC1UserId(presenter.sharedPreferencesModule), presenter.sharedPreferencesModule)).map(new PlaylistMapper(presenter, 1));
                } else {
                    // With no audio config this returns an empty stream instead of a request.
                    playlists = Observable.empty();
                }
                return playlists;
            default:
                PlaylistTracksPresenter owner = this.target;
                PlaylistResponse response = (PlaylistResponse) config;
                return owner.new ResponseHolder(response);
        }
    }

    public PlaylistMapper(PlaylistTracksPresenter presenter, int i) {
        this.type = i;
        this.target = presenter;
    }
}
