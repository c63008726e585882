/*
 * Receives the url of a UrlClickableSpan when that span is tapped.
 */
package app.c1login;

public interface SpanClickListener {
    void onSpanClicked(String url);
}
