/*
 * Supplies shared, stateless RxJava mapping functions as five constants, each a kind that apply
 * switches on. One puts an article observable on the io scheduler, two wrap a TeaserModel into
 * article or advertorial list items, and two read the ticker from a Config.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.list.items.AdvertorialTeaserItem;
import app.list.items.ArticleTeaserItem;
import app.list.items.TeaserModel;

import io.reactivex.functions.Function;

public final class ConfigMapperFunction implements Function {
    public static final ConfigMapperFunction ADVERTORIAL_TEASER;
    public static final ConfigMapperFunction ARTICLE_TEASER;
    public static final ConfigMapperFunction OBSERVE_ARTICLES;
    public static final ConfigMapperFunction TICKER;
    public static final ConfigMapperFunction MY_NEWS_MAPPER;
    /**
     * Any value outside 0 to 2 lands in the ticker branch, not just 3 and 4.
     */
    public final int kind;

    static {
        OBSERVE_ARTICLES = new ConfigMapperFunction(0);
        ARTICLE_TEASER = new ConfigMapperFunction(1);
        ADVERTORIAL_TEASER = new ConfigMapperFunction(2);
        TICKER = new ConfigMapperFunction(3);
        MY_NEWS_MAPPER = new ConfigMapperFunction(4);
    }

    /**
     * Instances hold no state beyond kind, so the constants can be reused across subscriptions.
     */
    public ConfigMapperFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        // Each kind expects a different input type: an observable, a TeaserModel for kinds 1 and
        // 2, or a Config for the ticker and my-news kinds (both read the ticker feed).
        switch (this.kind) {
            case 0:
                return ConfigResortUseCase.observeArticlesOnIo((io.reactivex.Observable) value);
            case 1:
                return new ArticleTeaserItem((TeaserModel) value);
            case 2:
                return new AdvertorialTeaserItem((TeaserModel) value);
            default:
                return ((Config) value).ticker;
        }
    }
}
