package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

import app.webview2.ArticlePresenter;
import io.reactivex.functions.Consumer;

/** Receives the article loaded for a web article's URL (kind 16) and keeps it on the presenter. */
public final class ArticleObserver implements Consumer<Article> {
    public final Object target;
    public final int kind;

    public ArticleObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Article article) {
        ((ArticlePresenter) target).article = article;
    }
}
