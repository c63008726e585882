/*
 * Shared ValueCallback that discards its value. A value that is not a String throws
 * ClassCastException at the cast.
 */
package app.webview2;

import android.webkit.ValueCallback;

public final class EmptyValueCallback implements ValueCallback {
    public static final EmptyValueCallback INSTANCE = new EmptyValueCallback();

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
    }
}
