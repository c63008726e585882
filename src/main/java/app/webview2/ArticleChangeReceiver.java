/*
 * Listens for playlist-item-state broadcasts, which the fragment registers. For a native (non-web)
 * page with a known article that the playlist no longer holds, it clears the page's playlist mark.
 */
package app.webview2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

public final class ArticleChangeReceiver extends BroadcastReceiver {
    public final ArticlePresenter presenter;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final ArticlePresenter presenter = this.presenter;
        final Article article = presenter.article;
        // This only ever clears the mark; setting it is left to the page's playlist button
        // handler.
        if (!presenter.openWeb && article != null && !presenter.playlistState.containsArticle(article.articleId)) {
            ((WebviewFragment)presenter.view).setAudioOnPlaylist(false);
        }
    }

    public ArticleChangeReceiver(final ArticlePresenter presenter) {
        this.presenter = presenter;
    }
}
