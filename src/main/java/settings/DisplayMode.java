/*
 * Classifies the device screen width from the system configuration.
 */
package settings;

import android.content.res.Resources;

/** Screen size class: compact for narrow screens. */
public final class DisplayMode {
    private DisplayMode() {
    }

    public static boolean isCompact() {
        // Example: a width of 359 dp is compact and 360 dp is not.
        return Resources.getSystem().getConfiguration().screenWidthDp < 360;
    }
}
