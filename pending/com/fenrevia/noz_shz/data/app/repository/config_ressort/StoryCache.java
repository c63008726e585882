package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import bf.b_2;
import bf.n_2;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;

import of.a0_2;

public class StoryCache {
    private ApiRootStories storyCache = null;

    /**
     * Holds a single stories result; each save replaces the previous one.
     */
    public n_2<ApiRootStories> save(ApiRootStories stories) {
        return n_2.create(emitter -> {
            storyCache = stories;
            ((a0_2.a_2) emitter).e(storyCache);
            ((a0_2.a_2) emitter).c();
        });
    }

    public b_2 clear() {
        return b_2.c(emitter -> {
            storyCache = null;
            ((kf.a_2.a_3) emitter).b();
        });
    }

    /**
     * Completes empty when nothing is stored, allowing a switchIfEmpty fallback.
     */
    public n_2<ApiRootStories> get() {
        return n_2.create(emitter -> {
            if (storyCache != null) {
                ((a0_2.a_2) emitter).e(storyCache);
            }
            ((a0_2.a_2) emitter).c();
        });
    }
}
