/*
 * Static helpers that start a StringBuilder with a prefix, finish it with a value and a suffix,
 * and write one string preference.
 */
package android.support.v4.media;

import android.content.SharedPreferences;

/** R8-outlined helpers: string builders and a preference write. */
public final class StringAndPreferenceHelpers {
    private StringAndPreferenceHelpers() {
    }

    public static StringBuilder k(String start) {
        StringBuilder builder = new StringBuilder();
        builder.append(start);
        return builder;
    }

    public static String j(StringBuilder builder, Object value, String end) {
        // Example: a builder started by k("id=") with value 7 and end ";" returns "id=7;".
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** Stores the string under the key. */
    public static void m(SharedPreferences preferences, String key, String value) {
        // apply() commits to memory at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
