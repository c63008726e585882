/*
 * View contract through which presenter-side code shows a PlaylistStore2 article, another fragment
 * or the ressort content.
 */
package app.webview;

import app.base.BaseFragment;
import app.playlist2.PlaylistStore2;

import mvp.BaseView;

public interface ResortView extends BaseView {

	void showArticle(PlaylistStore2 playlistStore);

	void showFragment(BaseFragment fragment);

	void showRessortContent();
}
