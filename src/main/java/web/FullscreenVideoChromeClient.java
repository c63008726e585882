/*
 * Moves a page's fullscreen video view into a separate container and back. onShowCustomView
 * accepts only FrameLayout views: it hides contentView, adds the frame to containerLayout, keeps
 * the callback and sets inFullscreen. It then arranges for the end of playback to be reported,
 * through MediaPlayer listeners for a VideoView or an injected script for a SurfaceView.
 * onCompletion and onHideCustomView undo the swap, and the optional listener is told of each
 * change through FullscreenController.
 */
package web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import article.FullscreenController;

import com.fenrevia.noz_shz.presentation.lib.web.VideoEnabledWebView;

import de.svz.R;

public class FullscreenVideoChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public FullscreenListener listener;
    public FrameLayout customViewContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View contentView;
    public View loadingView;
    public ViewGroup containerLayout;
    /**
     * True only between an accepted onShowCustomView and the next onHideCustomView, which makes
     * repeated hides do nothing.
     */
    public boolean inFullscreen;
    public Context context;
    public VideoEnabledWebView webView;

    public FullscreenVideoChromeClient() {}

    public FullscreenVideoChromeClient(View contentView, ViewGroup containerLayout, VideoEnabledWebView webView, Context context) {
        this.context = context;
        this.contentView = contentView;
        this.containerLayout = containerLayout;
        this.loadingView = null;
        this.webView = webView;
        this.inFullscreen = false;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Bitmap result = super.getDefaultVideoPoster();
        // Falls back to the launcher icon when the platform gives no poster. With the no-argument
        // constructor, context is null, so null is returned.
        if (result == null && context != null) {
            result = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        return result;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // loadingView starts null, so the default progress view is used unless the field is set;
        // onPrepared hides a custom one again.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void onHideCustomView() {
        if (!inFullscreen) {
            return;
        }

        containerLayout.setVisibility(View.INVISIBLE);
        containerLayout.removeView(customViewContainer);
        contentView.setVisibility(View.VISIBLE);

        // onCustomViewHidden is called only for callback classes whose name lacks ".chromium.";
        // the state below is reset either way.
        if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
            customViewCallback.onCustomViewHidden();
        }

        inFullscreen = false;
        customViewContainer = null;
        customViewCallback = null;
        // listener must be a FullscreenController, because it is cast to one here and in
        // onShowCustomView.
        if (listener != null)
            ((FullscreenController) listener).setFullscreen(false);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // The orientation request is ignored. The two-argument overload drops any view that is not
        // a FrameLayout without entering fullscreen, so a later onHideCustomView does nothing.
        onShowCustomView(view, callback);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The main view is a FrameLayout that has a single View child
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            // The focused child decides how the end of a video is detected.
            View focusedChild = frameLayout.getFocusedChild();

            // Set our reference to the main container
            inFullscreen = true;
            customViewContainer = frameLayout;
            customViewCallback = callback;

            contentView.setVisibility(View.INVISIBLE);
            // The frame fills containerLayout and is the view that onHideCustomView removes later.
            containerLayout.addView(customViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            containerLayout.setVisibility(View.VISIBLE);

            // For a native VideoView, this object becomes its prepared, completion and error
            // listener.
            if (focusedChild instanceof VideoView) {
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else if (webView != null && webView.getSettings().getJavaScriptEnabled()) {
                // Inject a script that reports the end of an HTML5 video to the web view
                if (focusedChild instanceof SurfaceView) {
                    // Loaded as a javascript: URL, so it needs JavaScript enabled; it reads only
                    // the first video element on the page.
                    String js = "javascript:";
                    js += "var _ytrp_html5_video_last;";
                    js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                    // The _last variable is declared without an assignment, so reinjection keeps
                    // its value. An ended handler is added only when the first video element has
                    // changed since the previous injection.
                    js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
                    {
                        js += "_ytrp_html5_video_last = _ytrp_html5_video;";
                        js += "function _ytrp_html5_video_ended() {";
                        {
                            js += "_VideoEnabledWebView.notifyVideoEnd();";
                        }
                        js += "}";
                        js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                    }
                    js += "}";
                    // The handler calls notifyVideoEnd on the page's _VideoEnabledWebView object.
                    webView.loadUrl(js);
                }
            }

            // Fullscreen is reported for every accepted FrameLayout, whatever its child type.
            if (listener != null)
                ((FullscreenController) listener).setFullscreen(true);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback completion exits fullscreen the same way a hide request from the page does.
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled, and MediaPlayer then calls onCompletion, so
        // an error also leaves fullscreen.
        return false;
    }

    /**
     * Declares no methods; an instance assigned to listener must also be a FullscreenController.
     */
    public interface FullscreenListener {
    }
}
