/*
 * Rx consumer built per article. On each metadata emission it casts the presenter's view to
 * WebviewFragment and asks the presenter's playlist state whether articleId is on the playlist.
 */
package app.webview2;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

import io.reactivex.functions.Consumer;

/**
 * Receives an article's audio metadata and shows the page's audio player, marked as on the
 * playlist when the playlist holds the article.
 */
public final class AudioMetadataCallback implements Consumer<ArticleAudioMetadata> {
    /**
     * The presenter's view must be a WebviewFragment, or the cast in accept throws
     * ClassCastException.
     */
    public final ArticlePresenter presenter;
    public final int articleId;
    public final Object extra;

    public AudioMetadataCallback(ArticlePresenter presenter, int articleId, Object extra) {
        this.presenter = presenter;
        this.articleId = articleId;
        this.extra = extra;
    }

    @Override
    public void accept(ArticleAudioMetadata metadata) {
        ((WebviewFragment) presenter.view).showAudioPlayer(metadata, presenter.playlistState.containsArticle(articleId));
    }
}
