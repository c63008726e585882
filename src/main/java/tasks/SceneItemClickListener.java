/*
 * Keeps a target, a script string and a kind for later use on the main thread; run ignores kind
 * and always casts target to WebviewFragment, so any other target type throws ClassCastException.
 */
package tasks;

import app.webview2.WebviewFragment;

/** Runnable posted to the main thread; kind 18 (the only one callers build) runs a script in the page's web view. */
public final class SceneItemClickListener implements Runnable {
    public final Object target;
    public final String value;
    public final int kind;

    public SceneItemClickListener(Object target, String value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((WebviewFragment) target).webView.evaluateJavascript(value, null);
    }
}
