/*
 * Holds the latest system caption settings as plain fields that NexxTextTrackChangeListener
 * writes, plus an app switch that can veto them. Until the first callback every field keeps its
 * Java default: disabled, scale 0, no colours. Colours come with has-flags because a CaptionStyle
 * may leave a colour unset, so readers should check the flag first.
 */
package tv.calbeto.android.play.logic.user_texttrack_style;

import android.view.accessibility.CaptioningManager;

/**
 * The caption style the user chose in the system settings (CaptioningManager); while enabled it
 * takes precedence over the domain's tile style.
 */
public class NexxUserTextTrackStyle {
    private boolean enabled;
    private float fontScale;
    private boolean hasForegroundColor;
    private int foregroundColor;
    private boolean hasBackgroundColor;
    private int backgroundColor;

    /**
     * Both conditions must hold. For example, system captions enabled but
     * setAllowSystemCaptionStyle(false) gives false.
     */
    public boolean isEnabled() { return enabled && allowSystemCaptionStyle; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    /**
     * Starts true, so the system setting alone decides until the app turns this off.
     */
    private boolean allowSystemCaptionStyle = true;
    public void setAllowSystemCaptionStyle(boolean allowSystemCaptionStyle) { this.allowSystemCaptionStyle = allowSystemCaptionStyle; }

    public float getFontScale() { return fontScale; }

    public void setFontScale(float fontScale) { this.fontScale = fontScale; }

    public boolean getHasForegroundColor() { return hasForegroundColor; }

    public int getForegroundColor() { return foregroundColor; }

    public boolean getHasBackgroundColor() { return hasBackgroundColor; }

    public int getBackgroundColor() { return backgroundColor; }

    /**
     * Flags and colours are copied together so a has-flag never describes a stale colour. A null
     * style throws here.
     */
    public void setUserStyle(CaptioningManager.CaptionStyle style) {
        hasForegroundColor = style.hasForegroundColor();
        foregroundColor = style.foregroundColor;
        hasBackgroundColor = style.hasBackgroundColor();
        backgroundColor = style.backgroundColor;
    }
}
