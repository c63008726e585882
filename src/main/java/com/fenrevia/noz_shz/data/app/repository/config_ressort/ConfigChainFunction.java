/*
 * Bundles several RxJava mapping steps behind one Function: kind picks the branch, and owner, arg
 * and extra hold whatever that branch casts them to. Kinds 0 and 1 hand the incoming Config to
 * static ConfigResortUseCase helpers. Kind 2 merges a fetched playlist response into the
 * PlaylistManager and then posts the result back. Any other kind turns an Auth into a session
 * request. Each kind must be built with matching argument types, since a mismatch only fails as a
 * ClassCastException inside apply.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.login.Auth;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;

import app.audioplayer.PlaylistManager;
import devicelimit.DeviceLimitPresenter;

import io.reactivex.functions.Function;

import java.util.Objects;

public final class ConfigChainFunction implements Function {
    /**
     * Selects the branch in apply; 0, 1 and 2 have their own branches, and every other value falls
     * to the session lookup.
     */
    public final int kind;
    public final Object owner;
    public final Object arg;
    public final Object extra;

    public ConfigChainFunction(Object owner, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        switch (this.kind) {
            case 0:
                ConfigResortUseCase configResortUseCase = (ConfigResortUseCase) this.owner;
                return ConfigResortUseCase.getRessortCloud((ConfigResortUseCase) configResortUseCase, (String) this.arg, (String) this.extra, (Config) value);
            case 1:
                ConfigResortUseCase configResortUseCase2 = (ConfigResortUseCase) this.owner;
                return ConfigResortUseCase.getRessortListAny((ConfigResortUseCase) configResortUseCase2, (Function) this.arg, (Function) this.extra, (Config) value);
            case 2:
                PlaylistManager playlistManager = (PlaylistManager) this.owner;
                AudioRepository audioRepository = (AudioRepository) this.extra;
                String userId = (String) this.arg;
                PlaylistResponse playlistResponse = (PlaylistResponse) value;
                String label = PlaylistManager.appLabel;
                // Fails fast with a NullPointerException before any field of the manager is read.
                Objects.requireNonNull(playlistManager);
                if (playlistResponse != null && playlistResponse.playlists != null) {
                    SinglePlaylist mainPlaylist = playlistResponse.playlists.main;
                    if (mainPlaylist != null) {
                        double lastModified = mainPlaylist.lastModified;
                        // Remote items replace the local list only when the server stamp is
                        // non-zero and newer. With a local stamp of 100, a remote 150 swaps the
                        // list, while a remote 0 or 90 keeps it.
                        if (lastModified != 0.0 && playlistManager.playlistTimestamp < lastModified) {
                            playlistManager.playlist = mainPlaylist.items;
                        }
                    }
                    // The recently-heard list follows the same rule on its own, so one list can be
                    // replaced while the other is kept.
                    SinglePlaylist recentPlaylist = playlistResponse.playlists.recentlyHeard;
                    if (recentPlaylist != null) {
                        double recentModified = recentPlaylist.lastModified;
                        if (recentModified != 0.0 && playlistManager.recentTimestamp < recentModified) {
                            playlistManager.recentlyHeard = recentPlaylist.items;
                        }
                    }
                }
                // Every path through this branch reaches the post, including a null response or
                // one where nothing was merged, so the server receives the manager's current
                // state.
                return audioRepository.postPlaylist(playlistManager.audioConfig.projectId, userId, playlistManager.toPostModel());
            default:
                DeviceLimitPresenter deviceLimitPresenter = (DeviceLimitPresenter) this.owner;
                String sessionArg = (String) this.arg;
                // Sends the token of the upstream Auth, with arg and extra as the further session
                // parameters.
                return deviceLimitPresenter.loginRepository.getSessions(((Auth) value).token, sessionArg, (String) this.extra);
        }
    }

    /**
     * Shorthand for kind 2; its parameter order differs from the general constructor, which takes
     * owner, arg, extra.
     */
    public ConfigChainFunction(PlaylistManager playlistManager, AudioRepository audioRepository, String userId) {
        this.kind = 2;
        this.owner = playlistManager;
        this.extra = audioRepository;
        this.arg = userId;
    }
}
