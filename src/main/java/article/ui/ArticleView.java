/*
 * Marker view contract for article screens; it adds nothing to BaseView.
 */
package article.ui;

import mvp.BaseView;

public interface ArticleView extends BaseView {
}
