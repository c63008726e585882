/*
 * Picks one of three mappings by kind. Kind 0 saves a posted playlist through AudioRepository,
 * kind 1 builds a fallback article from a Config and an error, and any other kind turns a Config
 * into a search request on a RessortPresenter.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import io.reactivex.functions.Function;

import app.playlist.mapper.RessortPresenter;

public final class RequestMapper implements Function
{

    public final Object repo;
    public final String query;

    public final int kind;

    public RequestMapper(Object repo, String query, int kind)
    {
        this.kind = kind;
        this.repo = repo;
        this.query = query;
    }

    public Object apply(Object value) throws Exception
    {
        switch (kind)
        {
            case 0:
                return AudioRepository.savePlaylist((AudioRepository) repo, query, (PlaylistPostModel) value);

            case 1:
                // Here repo holds a Config, and value is the Throwable that triggered the
                // fallback.
                return ConfigResortUseCase.createFallbackArticle((Config) repo, query, (Throwable) value);

            default:
                RessortPresenter presenter = (RessortPresenter) repo;
                String query2 = query;
                Config config = (Config) value;
                // Each run of whitespace becomes a single "+", so "climate  news today" is
                // searched as "climate+news+today".
                String query3 = query2.replaceAll("\\s+", "+");

                return presenter.searchRepository.searchFor(config, query3);
        }
    }
}
