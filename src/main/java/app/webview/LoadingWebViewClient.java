/*
 * Shows the host fragment's progress layout when a page starts loading and hides it again when the
 * page finishes.
 */
package app.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LoadingWebViewClient extends WebViewClient {

	public final WebViewFragment host;


	public LoadingWebViewClient(WebViewFragment host) {
		this.host = host;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The host's progressLayout can be null. Both callbacks then skip the visibility change
		// instead of throwing.
		if (host.progressLayout != null) {
			host.progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (host.progressLayout != null) {
			host.progressLayout.setVisibility(View.VISIBLE);
		}
	}
}
