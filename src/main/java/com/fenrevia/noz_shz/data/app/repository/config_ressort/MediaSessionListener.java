package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import app.articles.ArticlePresenter;
import app.c1login.AppHelper;
import app.playlist.mapper.RessortPresenter;

import io.reactivex.functions.Function;

/**
 * Mapping steps of the ressort, search and article pipelines; kind selects the step. (The media3
 * controller and analytics lambdas that R8 had merged into this class are the media3 library's own
 * and stay in the library.)
 */
public final class MediaSessionListener implements Function {
    public final int kind;

    public final Object target;

    public final Object argument;

    public MediaSessionListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The argument's type depends on kind: a Config for 0, a query string for 1, a lookup key for
     * the rest.
     */
    @Override
    public Object apply(Object value) {
        switch (this.kind) {
            case 0:
                RessortRepository ressortRepository = (RessortRepository) this.target;
                return RessortRepository.getArticleFromServer(ressortRepository, (Config) this.argument, (Article) value);
            case 1:
                ArticlePresenter searchPresenter = (ArticlePresenter) this.target;
                String query = (String) this.argument;
                Config config = (Config) value;
                // Zips a fresh config with the search result into the (Search, Config) pair the
                // search-result page is built from, once both arrive.
                return io.reactivex.Observable.zip(searchPresenter.configUseCase.getConfig(), searchPresenter.searchRepository.searchFor(config, query),
                        (io.reactivex.functions.BiFunction<Config, com.fenrevia.noz_shz.data.app.model.search.Search, android.util.Pair<com.fenrevia.noz_shz.data.app.model.search.Search, Config>>) (c, search) -> new android.util.Pair<>(search, c));
            default:
                RessortPresenter ressortPresenter = (RessortPresenter) this.target;
                String key = (String) this.argument;
                return AppHelper.buildQueryParams((Config) value, ressortPresenter.preferences, key);
        }
    }
}
