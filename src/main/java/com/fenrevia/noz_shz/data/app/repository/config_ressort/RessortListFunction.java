/*
 * Maps an incoming list through one of three steps picked by kind, with owner and argument read
 * differently per branch. Kinds 0 and 1 need a RessortRepository owner and a String argument, and
 * forward both with the list to its server helpers. Any other kind needs an ArticlePresenter owner
 * and a Config argument, and builds article data from the list.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.articles.ArticlePresenter;

import io.reactivex.functions.Function;

import java.util.List;

public final class RessortListFunction implements Function {
    public final int kind;
    public final Object owner;

    public final Object argument;

    public RessortListFunction(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                RessortRepository ressortRepository = (RessortRepository) this.owner;
                return RessortRepository.getFromServer(ressortRepository, (String) this.argument, (List) value);
            case 1:
                RessortRepository ressortRepository2 = (RessortRepository) this.owner;
                return RessortRepository.getListFromServer(ressortRepository2, (String) this.argument, (List) value);
            default:
                ArticlePresenter searchPresenter = (ArticlePresenter) this.owner;
                Config config = (Config) this.argument;
                return searchPresenter.buildArticleData((List) value, config);
        }
    }
}
