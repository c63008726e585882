/*
 * Chrome client built on the fullscreen-video client that swallows page console messages and
 * ignores load progress.
 */
package app.webview2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import web.FullscreenVideoChromeClient;

import com.fenrevia.noz_shz.presentation.lib.web.VideoEnabledWebView;

public final class ConsoleLoggingChromeClient extends FullscreenVideoChromeClient {
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
    }

    public ConsoleLoggingChromeClient(View view, ViewGroup viewGroup, VideoEnabledWebView videoEnabledWebView, Context context) {
        super(view, viewGroup, videoEnabledWebView, context);
    }
}
