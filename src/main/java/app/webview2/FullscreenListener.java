/*
 * Switches the hosting WebviewFragment into and out of fullscreen when the video chrome client or
 * an article controller asks. Entering marks the fragment as fullscreen and adjusts the activity's
 * orientation, window flags and system UI. Leaving is handed entirely to the fragment's
 * exitFullscreen.
 */
package app.webview2;

import android.view.WindowManager;

import article.FullscreenController;
import web.FullscreenVideoChromeClient;

import logging.Logger;

public final class FullscreenListener implements FullscreenVideoChromeClient.FullscreenListener, FullscreenController {
    public final WebviewFragment fragment;

    public FullscreenListener(WebviewFragment webviewFragment) {
        this.fragment = webviewFragment;
    }

    @Override
    public final void setFullscreen(boolean z) {
        WebviewFragment webviewFragment;
        if (z) {
            webviewFragment = this.fragment;
            webviewFragment.isFullscreen = true;
            Object[] objArr = new Object[0];
            Logger.INSTANCE.info("Enter Fullscreen", objArr);
            // Any exception from the orientation request is dropped, so the remaining fullscreen
            // steps still run.
            try {
                this.fragment.getActivity().setRequestedOrientation(10);
            } catch (Exception unused) {
            }
            this.fragment.setFullscreenEnabled(true);
            WindowManager.LayoutParams attributes = this.fragment.getActivity().getWindow().getAttributes();
            // The flags are ORed into the current attributes, so flags already set on the window
            // stay on.
            attributes.flags |= 1024;
            attributes.flags |= 128;
            this.fragment.getActivity().getWindow().setAttributes(attributes);
            this.fragment.getActivity().getWindow().getDecorView().setSystemUiVisibility(3846);
        } else {
            webviewFragment = this.fragment;
            int initialState = WebviewFragment.INITIAL_STATE;
            webviewFragment.exitFullscreen();
        }
    }
}
