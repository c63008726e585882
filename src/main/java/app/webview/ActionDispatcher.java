/*
 * Two calls from the presenter into the page: one pushes a fragment into the main screen, the
 * other delivers the loaded store.
 */
package app.webview;

import app.base.BaseFragment;
import app.playlist2.PlaylistStore2;

/** The web view page that WebViewPresenter drives: shows fragments in the main screen and loads the page it gets. */
public interface ActionDispatcher {

	void showFragmentInMain(BaseFragment fragment);

	/** The store holds the page URL (extra), its cookies (data) and the cookie URL (prefs). */
	void onConfigLoaded(PlaylistStore2 playlistStore2);
}
