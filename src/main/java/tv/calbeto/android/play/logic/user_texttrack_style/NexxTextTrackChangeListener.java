/*
 * Carries system caption setting changes into the style passed to the constructor. Each
 * CaptioningManager callback first stores the new value in that style and then runs the optional
 * Runnable, so the Runnable always sees the updated style.
 */
package tv.calbeto.android.play.logic.user_texttrack_style;

import android.view.accessibility.CaptioningManager;

/**
 * Copies the system caption settings into a NexxUserTextTrackStyle and then tells the registered
 * callback (the text track handler re-applies the caption style).
 */
public class NexxTextTrackChangeListener extends CaptioningManager.CaptioningChangeListener {
    private final NexxUserTextTrackStyle style;
    /**
     * Null until setCaptioningChangeListener is called. Changes before then still update the style
     * but notify no one, and a later setter call replaces the earlier Runnable.
     */
    private Runnable captioningChangeListener;

    public NexxTextTrackChangeListener(NexxUserTextTrackStyle style) {
        this.style = style;
    }

    public void setCaptioningChangeListener(Runnable listener) {
        captioningChangeListener = listener;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        style.setEnabled(enabled);
        changed();
    }

    @Override
    public void onFontScaleChanged(float fontScale) {
        style.setFontScale(fontScale);
        changed();
    }

    @Override
    public void onUserStyleChanged(CaptioningManager.CaptionStyle userStyle) {
        style.setUserStyle(userStyle);
        changed();
    }

    private void changed() {
        if (captioningChangeListener != null) captioningChangeListener.run();
    }
}
