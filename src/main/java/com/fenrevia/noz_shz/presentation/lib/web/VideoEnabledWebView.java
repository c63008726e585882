/*
 * Keeps the current chrome client so it can tell whether a video is fullscreen. The first time a
 * FullscreenVideoChromeClient is set, it exposes a bridge object to page script. The bridge's
 * notifyVideoEnd is called on a background thread and posts to the main thread, where the current
 * fullscreen client is told to hide its custom view.
 */
package com.fenrevia.noz_shz.presentation.lib.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;

import web.FullscreenVideoChromeClient;

/**
 * Web view whose HTML5 videos can go fullscreen through a FullscreenVideoChromeClient; the page
 * reports a video's end through the JavaScript interface "_VideoEnabledWebView".
 */
public class VideoEnabledWebView extends NestedWebView {

    public WebChromeClient chromeClient;
    /**
     * Stops the interface from being added again when the client is replaced.
     */
    public boolean interfaceAdded;

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a video is shown fullscreen. */
    public boolean isVideoFullscreen() {
        return chromeClient instanceof FullscreenVideoChromeClient && ((FullscreenVideoChromeClient) chromeClient).inFullscreen;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof FullscreenVideoChromeClient && !interfaceAdded) {
            addJavascriptInterface(new VideoEndBridge(), "_VideoEnabledWebView");
            interfaceAdded = true;
        }
        // Every client is stored, so isVideoFullscreen and the bridge always see the newest one.
        this.chromeClient = client;
        super.setWebChromeClient(client);
    }

    /** Called from the page's script when a fullscreen video ends. */
    public final class VideoEndBridge {
        @JavascriptInterface
        public void notifyVideoEnd() {
            // The posted work touches views, which must happen on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Checked when the post runs, because the client may have changed after the page
                // called in.
                if (chromeClient instanceof FullscreenVideoChromeClient) {
                    ((FullscreenVideoChromeClient) chromeClient).onHideCustomView();
                }
            });
        }
    }
}
