/*
 * Non-instantiable holder of static helpers; bundleOf only forwards to createBundle.
 */
package util;

import android.os.Bundle;

/** Key, value, key, value ... as an event parameter bundle; values keep their type. */
public final class BundleUtils {
    private BundleUtils() {
    }

    public static Bundle createBundle(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        // Steps over pairs. An odd trailing key has no value and is skipped, so ("a", 1, "b") puts
        // only a=1.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // Keys are turned into text, so a null key becomes the string "null".
            String key = String.valueOf(keysAndValues[i]);
            Object value = keysAndValues[i + 1];
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                // Any other type, such as Double, is stored as its toString text, and null is
                // stored as a null String.
                bundle.putString(key, value == null ? null : value.toString());
            }
        }
        return bundle;
    }

    public static Bundle bundleOf(Object... keysAndValues) {
        return createBundle(keysAndValues);
    }
}
