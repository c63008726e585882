/*
 * A flow step with no enter or exit work; its only effect is that complete asks the presenter to
 * refresh.
 */
package app.webview;

import steps.FontSizeStore;
import steps.Step;

/**
 * The web page's step in its page flow (WebViewPresenter.bridge): once the flow completes it, the
 * page is handed to the listener again.
 */
public final class FontSizeCallback implements Step {
    public final WebViewPresenter presenter;

    public FontSizeCallback(WebViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void enter(FontSizeStore store) {
    }

    @Override
    public void exit(FontSizeStore store) {
    }

    @Override
    public void complete() {
        presenter.refresh();
    }
}
