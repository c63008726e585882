/*
 * Clickable text span bound to one url; a tap forwards that url to the listener, and the listener
 * decides what to do with it.
 */
package app.c1login;

import android.text.style.ClickableSpan;
import android.view.View;

public final class UrlClickableSpan extends ClickableSpan {
    public final SpanClickListener listener;

    @Override
    public final void onClick(View widget) {
        this.listener.onSpanClicked(this.url);
    }
    public final String url;
    public UrlClickableSpan(SpanClickListener listener, String url) {
        super();
        this.listener = listener;
        this.url = url;
    }
}
