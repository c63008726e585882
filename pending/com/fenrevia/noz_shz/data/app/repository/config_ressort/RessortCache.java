package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.Completable;
import io.reactivex.Observable;

import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


import androidx.collection.SparseArrayCompat;

/**
 * Lists are keyed by the request URL, single ressorts by ressort id, and articles by integer
 * article id.
 */
public class RessortCache {
    private ConcurrentHashMap<String, List<Ressort>> ressortListMap = new ConcurrentHashMap<>();
    private Map<String, Ressort> ressortMap = new HashMap<>();
    private SparseArrayCompat<Article> articleMap = new SparseArrayCompat<>();

    /**
     * Saving a list also indexes each ressort and each of its articles, so id lookups work after
     * any list fetch.
     */
    public Observable<List<Ressort>> save(String ressortId, List<Ressort> ressortList) {
        return Observable.create(emitter -> {
            ressortListMap.remove(ressortId);
            ressortListMap.put(ressortId, ressortList);
            for (Ressort ressort : ressortList) {
                saveResortToMap(ressort);
            }
            emitter.onNext(ressortList);
            emitter.onComplete();
        });
    }

    public Observable<Article> saveArticle(Article article) {
        return Observable.create(emitter -> {
            articleMap.put(article.articleId, article);
            emitter.onNext(article);
            emitter.onComplete();
        });
    }

    /**
     * Only the id map and article map are emptied; lists keyed by URL stay cached after clear.
     */
    public Completable clear() {
        return Completable.create(emitter -> {
            ressortMap.clear();
            // empty the article map
            articleMap.clear();
            emitter.onComplete();
        });
    }

    public Observable<List<Ressort>> getResortList(String ressortId) {
        return Observable.create(emitter -> {
            if (ressortListMap.containsKey(ressortId)) {
                List<Ressort> result = ressortListMap.get(ressortId);
                emitter.onNext(result);
            }
            emitter.onComplete();
        });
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

    /**
     * Completes empty when the id is absent, so the caller can fall back to a URL search.
     */
    public Observable<Article> getArticleForId(Integer articleId) {
        return Observable.create(emitter -> {
            Article result = articleMap.get(articleId, null);
            if (result != null) {
                emitter.onNext(result);
            }
            emitter.onComplete();
        });
    }

    public Observable<List<Article>> getArticlesForResort(String ressortId) {
        return Observable.create(emitter -> {
            if (ressortMap.containsKey(ressortId)) {
                Ressort ressort = ressortMap.get(ressortId);
                if (ressort != null) {
                    List<Article> articles = ressort.articles;
                    emitter.onNext(articles);
                }
            }
            emitter.onComplete();
        });
    }

    /**
     * Compares case-insensitively against both the AMP and share links; every matching article is
     * emitted, not only the first.
     */
    public Observable<Article> getArticleForUrl(String url) {
        return Observable.create(emitter -> {
            for (int i = 0; i < articleMap.size(); i++) {
                int key = articleMap.keyAt(i);
                Article temp = articleMap.get(key, null);
                if (url.equalsIgnoreCase(temp.ampLink) || url.equalsIgnoreCase(temp.shareLink)) {
                    emitter.onNext(temp);
                }
            }
            emitter.onComplete();
        });
    }

    /**
     * A later save replaces a ressort or article with the same id.
     */
    private void saveResortToMap(Ressort ressort) {
        ressortMap.remove(ressort.id);
        ressortMap.put(ressort.id, ressort);
        for (Article article : ressort.articles) {
            saveArticleToMap(article);
        }
    }

    private void saveArticleToMap(Article article) {
        articleMap.put(article.articleId, article);
    }
}
