/*
 * Timer task whose every run posts a DelayedAction built from itself to the presenter's handler,
 * leaving the timer thread.
 */
package app.webview2;

import app.pager.DelayedAction;

import java.util.TimerTask;

public final class ArticleTimerTask extends TimerTask {
    public final ArticlePresenter presenter;

    @Override
    public final void run() {
        this.presenter.handler.post((Runnable) new DelayedAction(this, 1));
    }

    public ArticleTimerTask(final ArticlePresenter presenter) {
        this.presenter = presenter;
    }
}
