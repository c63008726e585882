/*
 * Caps notification text length without copying short text.
 */
package app.compat;

/** Notification texts are cut to at most 5120 characters. */
public final class SafeText {
    private static final int MAX_LENGTH = 5 * 1024;

    private SafeText() {
    }

    public static CharSequence sanitize(CharSequence text) {
        if (text == null || text.length() <= MAX_LENGTH) {
            // Null and short text are returned as the same object.
            return text;
        }
        // A 6000-character text comes back as its first 5120 characters.
        return text.subSequence(0, MAX_LENGTH);
    }
}
