package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import bf.b_2;
import bf.n_2;

import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import of.a0_2;

import t.h_2;

/**
 * Lists are keyed by the request URL, single ressorts by ressort id, and articles by integer
 * article id.
 */
public class RessortCache {
    private ConcurrentHashMap<String, List<Ressort>> ressortListMap = new ConcurrentHashMap<>();
    private Map<String, Ressort> ressortMap = new HashMap<>();
    private h_2<Article> articleMap = new h_2<>();

    /**
     * Saving a list also indexes each ressort and each of its articles, so id lookups work after
     * any list fetch.
     */
    public n_2<List<Ressort>> save(String ressortId, List<Ressort> ressortList) {
        return n_2.create(emitter -> {
            ressortListMap.remove(ressortId);
            ressortListMap.put(ressortId, ressortList);
            for (Ressort ressort : ressortList) {
                saveResortToMap(ressort);
            }
            ((a0_2.a_2) emitter).e(ressortList);
            ((a0_2.a_2) emitter).c();
        });
    }

    public n_2<Article> saveArticle(Article article) {
        return n_2.create(emitter -> {
            articleMap.h(article.articleId, article);
            ((a0_2.a_2) emitter).e(article);
            ((a0_2.a_2) emitter).c();
        });
    }

    /**
     * Only the id map and article map are emptied; lists keyed by URL stay cached after clear.
     */
    public b_2 clear() {
        return b_2.c(emitter -> {
            ressortMap.clear();
            // empty the article map
            int size = articleMap.e;
            Object[] values = articleMap.d;
            for (int i = 0; i < size; i++) {
                values[i] = null;
            }
            articleMap.e = 0;
            articleMap.a = false;
            ((kf.a_2.a_3) emitter).b();
        });
    }

    public n_2<List<Ressort>> getResortList(String ressortId) {
        return n_2.create(emitter -> {
            if (ressortListMap.containsKey(ressortId)) {
                List<Ressort> result = ressortListMap.get(ressortId);
                ((a0_2.a_2) emitter).e(result);
            }
            ((a0_2.a_2) emitter).c();
        });
    }

    public n_2<Ressort> getResortForId(String ressortId) {
        return n_2.create(emitter -> {
            if (ressortMap.containsKey(ressortId)) {
                Ressort result = ressortMap.get(ressortId);
                ((a0_2.a_2) emitter).e(result);
            }
            ((a0_2.a_2) emitter).c();
        });
    }

    /**
     * Completes empty when the id is absent, so the caller can fall back to a URL search.
     */
    public n_2<Article> getArticleForId(Integer articleId) {
        return n_2.create(emitter -> {
            Article result = articleMap.e(articleId, null);
            if (result != null) {
                ((a0_2.a_2) emitter).e(result);
            }
            ((a0_2.a_2) emitter).c();
        });
    }

    public n_2<List<Article>> getArticlesForResort(String ressortId) {
        return n_2.create(emitter -> {
            if (ressortMap.containsKey(ressortId)) {
                Ressort ressort = ressortMap.get(ressortId);
                if (ressort != null) {
                    List<Article> articles = ressort.articles;
                    ((a0_2.a_2) emitter).e(articles);
                }
            }
            ((a0_2.a_2) emitter).c();
        });
    }

    /**
     * Compares case-insensitively against both the AMP and share links; every matching article is
     * emitted, not only the first.
     */
    public n_2<Article> getArticleForUrl(String url) {
        return n_2.create(emitter -> {
            for (int i = 0; i < articleMap.i(); i++) {
                int key = articleMap.g(i);
                Article temp = articleMap.e(key, null);
                if (url.equalsIgnoreCase(temp.ampLink) || url.equalsIgnoreCase(temp.shareLink)) {
                    ((a0_2.a_2) emitter).e(temp);
                }
            }
            ((a0_2.a_2) emitter).c();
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
        articleMap.h(article.articleId, article);
    }
}
