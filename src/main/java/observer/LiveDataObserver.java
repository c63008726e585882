/*
 * Forwards string values to the target's openWebView; other values, null included, are ignored.
 */
package observer;

import androidx.lifecycle.Observer;

import app.webview2.ArticlePresenter;

/** Observes the main page's events for a web article (kind 7): a URL event opens it in a new web view. */
public final class LiveDataObserver implements Observer<Object> {
    public final Object target;
    public final int kind;

    public LiveDataObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // target must be an ArticlePresenter or the cast throws; kind is not consulted here.
        if (value instanceof String) {
            ((ArticlePresenter) target).openWebView((String) value);
        }
    }
}
