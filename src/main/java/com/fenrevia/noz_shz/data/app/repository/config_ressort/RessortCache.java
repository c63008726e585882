/*
 * Holds fetched ressort data in three in-memory indexes: ressort lists keyed by the string they
 * were saved under, single ressorts keyed by id, and articles keyed by articleId. Saving a list
 * fills all three, so a ressort or article from a saved list can later be found by id or by link.
 * Each public method returns a lazy Rx source whose body, often one of the static methods below,
 * runs on subscription.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


import androidx.collection.SparseArrayCompat;

public class RessortCache {
    /**
     * RessortRepository passes the ressort URL as this key.
     */
    private ConcurrentHashMap<String, List<Ressort>> ressortListMap = new ConcurrentHashMap<>();
    private Map<String, Ressort> ressortMap = new HashMap<>();
    private SparseArrayCompat<Article> articleMap = new SparseArrayCompat<>();

    public Observable<List<Ressort>> save(String ressortId, List<Ressort> ressortList) {
        return Observable.create(emitter -> invokeSave(this, ressortId, ressortList, emitter));
    }

    public Observable<Article> saveArticle(Article article) {
        return Observable.create(emitter -> {
            articleMap.put(article.articleId, article);
            emitter.onNext(article);
            emitter.onComplete();
        });
    }

    public Completable clear() {
        return Completable.create(emitter -> clearStories(this, emitter));
    }

    public Observable<List<Ressort>> getResortList(String ressortId) {
        return Observable.create(emitter -> loadStories(this, ressortId, emitter));
    }

    public Observable<Ressort> getResortForId(String ressortId) {
        return Observable.create(emitter -> {
            if (ressortMap.containsKey(ressortId)) {
                Ressort result = ressortMap.get(ressortId);
                emitter.onNext(result);
            }
            emitter.onComplete();
        });
    }

    public Observable<Article> getArticleForId(Integer articleId) {
        return Observable.create(emitter -> invokeGetArticleForId(this, articleId, emitter));
    }

    public Observable<List<Article>> getArticlesForResort(String ressortId) {
        return Observable.create(emitter -> loadRessortArticles(this, ressortId, emitter));
    }

    public Observable<Article> getArticleForUrl(String url) {
        return Observable.create(emitter -> loadArticle(this, url, emitter));
    }

    private void saveResortToMap(Ressort ressort) {
        // Replaces any ressort with the same id, then indexes its articles, so an article shared
        // by several ressorts ends up as the object from the ressort saved last.
        ressortMap.remove(ressort.id);
        ressortMap.put(ressort.id, ressort);
        for (Article article : ressort.articles) {
            saveArticleToMap(article);
        }
    }

    private void saveArticleToMap(Article article) {
        articleMap.put(article.articleId, article);
    }

    // The emitting steps of the getters above, static so RessortCacheConsumer can run them too.
    public static void loadArticle(RessortCache cache, String url, ObservableEmitter<Article> emitter) {
        // Scans every cached article in key order and emits each one whose ampLink or shareLink
        // equals the URL ignoring case, so more than one article can be emitted.
        for (int i = 0; i < cache.articleMap.size(); i++) {
            int key = cache.articleMap.keyAt(i);
            Article temp = cache.articleMap.get(key, null);
            if (url.equalsIgnoreCase(temp.ampLink) || url.equalsIgnoreCase(temp.shareLink)) {
                emitter.onNext(temp);
            }
        }
        emitter.onComplete();
    }

    public static void loadRessortArticles(RessortCache cache, String ressortId, ObservableEmitter<List<Article>> emitter) {
        // Completes empty when the id is unknown or mapped to null; otherwise emits the ressort's
        // whole articles list as one item.
        if (cache.ressortMap.containsKey(ressortId)) {
            Ressort ressort = cache.ressortMap.get(ressortId);
            if (ressort != null) {
                List<Article> articles = ressort.articles;
                emitter.onNext(articles);
            }
        }
        emitter.onComplete();
    }

    public static void loadStories(RessortCache cache, String ressortId, ObservableEmitter<List<Ressort>> emitter) {
        if (cache.ressortListMap.containsKey(ressortId)) {
            List<Ressort> result = cache.ressortListMap.get(ressortId);
            emitter.onNext(result);
        }
        emitter.onComplete();
    }

    public static void invokeGetArticleForId(RessortCache cache, Integer articleId, ObservableEmitter<Article> emitter) {
        // The null default makes an unknown id complete without an item, which lets
        // RessortRepository fall back to the link search.
        Article result = cache.articleMap.get(articleId, null);
        if (result != null) {
            emitter.onNext(result);
        }
        emitter.onComplete();
    }

    public static void invokeSave(RessortCache cache, String ressortId, List<Ressort> ressortList, ObservableEmitter<List<Ressort>> emitter) {
        // The list is stored under its key before its ressorts are indexed, and the same list
        // instance is emitted as the result.
        cache.ressortListMap.remove(ressortId);
        cache.ressortListMap.put(ressortId, ressortList);
        for (Ressort ressort : ressortList) {
            cache.saveResortToMap(ressort);
        }
        emitter.onNext(ressortList);
        emitter.onComplete();
    }

    public static void clearStories(RessortCache cache, CompletableEmitter emitter) {
        // After this, getResortForId, getArticlesForResort and getArticleForId complete empty
        // until a list is saved again.
        cache.ressortMap.clear();
        // empty the article map
        cache.articleMap.clear();
        emitter.onComplete();
    }
}
