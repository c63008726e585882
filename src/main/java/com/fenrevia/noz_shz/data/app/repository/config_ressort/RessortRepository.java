/*
 * Serves ressorts and articles from RessortCache and fetches from RessortCloud when CLOUD_ONLY is
 * asked for or the cache has nothing. Lists are fetched and cached by URL. A single ressort is
 * found by loading its list and reading it back by id, because saving a list also indexes every
 * ressort in it.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.Completable;
import io.reactivex.Observable;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import java.util.List;

import app.c1login.AppHelper;

import settings.RemoteSettings;

public class RessortRepository {
    private final RessortCloud cloud;
    private final RessortCache cache;

    public RessortRepository(RessortCache cache, RessortCloud cloud) {
        this.cache = cache;
        this.cloud = cloud;
    }

    public Observable<Ressort> get(DataSourceStrategy strategy, String ressortId, String ressortUrl) {
        // Any strategy other than CLOUD_ONLY, including TEST_CACHE_ONLY, is served cache first.
        if (strategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getFromServer(ressortId, ressortUrl);
        } else {
            return getFromCacheFirst(ressortId, ressortUrl);
        }
    }

    private Observable<Ressort> getFromCacheFirst(String ressortId, String ressortUrl) {
        return cache.getResortForId(ressortId).switchIfEmpty(getFromServer(ressortId, ressortUrl));
    }

    private Observable<Ressort> getFromServer(String ressortId, String ressortUrl) {
        // The fetched list itself is ignored, and the ressort is read from the index that
        // cache.save just filled. For example, asking for id "sport" with a URL whose list holds
        // only "politik" completes without an item.
        return list(DataSourceStrategy.CLOUD_ONLY, ressortUrl).flatMap(resortList -> {
            return cache.getResortForId(ressortId);
        });
    }

    public Observable<List<Ressort>> list(DataSourceStrategy strategy, String ressortUrl) {
        if (strategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getListFromServer(ressortUrl);
        } else {
            return getListFromCacheFirst(ressortUrl);
        }
    }

    private Observable<List<Ressort>> getListFromCacheFirst(String ressortUrl) {
        return cache.getResortList(ressortUrl).switchIfEmpty(getListFromServer(ressortUrl));
    }

    private Observable<List<Ressort>> getListFromServer(String ressortUrl) {
        // cache.save stores the list under the URL, so a later cache-first call with the same URL
        // is served from the cache.
        return cloud.get(ressortUrl).flatMap(resortList -> {
            return cache.save(ressortUrl, resortList);
        });
    }

    /**
     * - First try to get the article from cache using the id parsed from the article url
     * - if it is not present then look it up in cache by the article url itself
     */
    public Observable<Article> getArticleFromCache(String articleUrl) {
        int uniqueGlobalId = AppHelper.parseIdFromUrl(articleUrl);
        // The link fallback can emit several articles when more than one cached article matches.
        return cache.getArticleForId(uniqueGlobalId).switchIfEmpty(cache.getArticleForUrl(articleUrl));
    }

    public Observable<Article> getArticleFromServer(String articleUrl, Config config) {
        return cloud.getArticleForUrl(articleUrl)
                .map(article -> handleArticleForFreemium(article, config))
                .flatMap(cache::saveArticle);
    }

    private Article handleArticleForFreemium(Article article, Config config) {
        // The article object is changed in place. For example, with freemiumMode 1 and paid null,
        // paid takes freemiumPaidDefault from the first paywall entry of the config; with any
        // other mode, or a non-null paid, the article is returned unchanged.
        if (RemoteSettings.freemiumMode == 1 && article.paid == null) {
            article.paid = config.paywall.get(0).freemiumPaidDefault;
        }
        return article;
    }

    public Completable clearCache(){
        return cache.clear();
    }

    // Static forms of the two server steps, for RessortListFunction: read back by id, and cache a
    // fetched list under its URL.
    public static Observable<Ressort> getFromServer(RessortRepository repository, String ressortId, List<Ressort> resortList) {
        // The list argument is not read; the result comes from the cache by id, as in the lambda
        // of getFromServer.
        return repository.cache.getResortForId(ressortId);
    }

    public static Observable<List<Ressort>> getListFromServer(RessortRepository repository, String ressortUrl, List<Ressort> resortList) {
        return repository.cache.save(ressortUrl, resortList);
    }

    // Static form of the freemium step of getArticleFromServer, for MediaSessionListener.
    public static Article getArticleFromServer(RessortRepository repository, Config config, Article article) {
        return repository.handleArticleForFreemium(article, config);
    }
}
