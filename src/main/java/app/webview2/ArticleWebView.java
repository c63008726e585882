/*
 * View contract for ArticlePresenter; it adds nothing to BaseView.
 */
package app.webview2;

import mvp.BaseView;

public interface ArticleWebView extends BaseView {
}
