/*
 * Implements the nested web view's listener while holding the WebviewFragment it was created for.
 */
package app.webview2;

import com.fenrevia.noz_shz.presentation.lib.web.NestedWebView;

public final class FragmentWebViewListener implements NestedWebView.Listener {
    public final WebviewFragment fragment;

    public FragmentWebViewListener(WebviewFragment webviewFragment) {
        this.fragment = webviewFragment;
    }
}
