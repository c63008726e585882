/*
 * View type for ArticlePresenter; adds nothing to BaseView.
 */
package app.articles;

import mvp.BaseView;

public interface ArticleView extends BaseView {
}
