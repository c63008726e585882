/*
 * Lists TV UI variants, each with a mutable requestFocus flag that starts false and, because enum
 * constants are singletons, is shared app-wide.
 */
package tv.calbeto.android.play.control.tv;

public enum TvUIType {
    CLASSIC_TV_UI, LIVE_TV_UI, AUDIO_TV_UI, RADIO_TV_UI, UNDEFINED;

    private boolean requestFocus;

    public boolean isRequestFocus() {
        return requestFocus;
    }

    public void setRequestFocus(boolean requestFocus) {
        this.requestFocus = requestFocus;
    }
}
