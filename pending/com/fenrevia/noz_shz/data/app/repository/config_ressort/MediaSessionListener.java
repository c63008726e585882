package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import android.os.Bundle;

import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.a0_2;
import androidx.media3.session.f0_2;
import androidx.media3.session.w_2;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import articles.SearchPresenter;
import app.c1login.AppHelper;
import app.playlist.mapper.RessortPresenter;

import ff.n_2;

import g1.b_2;

import k9.c_2;

import q1.f_2;
import q1.x_2;

public final class MediaSessionListener implements n_2, q1.m_2.a_2, f_2, f0_2.a_2 {
    public final int kind;

    public final Object target;

    public final Object argument;

    public MediaSessionListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void accept(Object value) {
        // Here target is the controller implementation and kind the layout index passed to the
        // follow-up task.
        a0_2 impl = (a0_2) this.target;
        int number = this.kind;
        androidx.media3.session.n_2.b_2 listener = (androidx.media3.session.n_2.b_2) value;
        androidx.media3.session.n_2 controller = impl.a;
        k9.j_2 future = listener.d();
        // Fails fast with this message if the listener returned no future.
        q1.a_2.e(future, "MediaController.Listener#onSetCustomLayout() must not return null");
        future.I(new w_2(impl, future, number), c_2.INSTANCE);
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
                SearchPresenter searchPresenter = (SearchPresenter) this.target;
                String query = (String) this.argument;
                Config config = (Config) value;
                // Zips a fresh config with the search result so both are combined by resultZipper
                // only when both arrive.
                return bf.n_2.zip(searchPresenter.configUseCase.getConfig(), searchPresenter.searchRepository.searchFor(config, query), searchPresenter.resultZipper);
            default:
                RessortPresenter ressortPresenter = (RessortPresenter) this.target;
                String key = (String) this.argument;
                return AppHelper.findInConfig((Config) value, ressortPresenter.source, key);
        }
    }

    @Override
    public void d(a0_2 controller) {
        String id = (String) this.target;
        int number = this.kind;
        Bundle bundle = (Bundle) this.argument;
        androidx.media3.session.m_2 browser = (androidx.media3.session.m_2) controller;
        int code = f0_2.d;
        // Parameters are optional; a null bundle passes null through.
        MediaLibraryService.a_2 params = bundle == null ? null : (MediaLibraryService.a_2) MediaLibraryService.a_2.f.g(bundle);
        // A disconnected browser drops the request silently.
        if (browser.isConnected()) {
            androidx.media3.session.n_2 impl = (androidx.media3.session.j_2) browser.a;
            androidx.media3.session.k_2 task = new androidx.media3.session.k_2(browser, id, number, params);
            androidx.media3.session.j_2.a_2 callback = (androidx.media3.session.j_2.a_2) impl.d;
            // Without a registered callback nothing is posted.
            if (callback != null) {
                x_2.R(impl.e, new b_2(task, callback, 7));
            }
        }
    }

    @Override
    public void invoke(Object value) {
        // Here target holds the event time, argument the media item, and kind the transition
        // reason.
        u1.b_2.a_2 eventTime = (u1.b_2.a_2) this.target;
        androidx.media3.common.k_2 mediaItem = (androidx.media3.common.k_2) this.argument;
        int reason = this.kind;
        ((u1.b_2) value).onMediaItemTransition(eventTime, mediaItem, reason);
    }
}
