/*
 * Static helpers that fetch the config use case from the application's component graph and build
 * strings by appending to a new or given StringBuilder. Nothing is stored between calls. The
 * methods that take a builder change the caller's builder in place, so the builder still holds the
 * appended text after n, o or v returns.
 */
package android.support.v4.media;

import android.util.Log;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

/** R8-outlined helpers: string joins and the app's config use case. */
public final class ConfigAndStringHelpers {
    private ConfigAndStringHelpers() {
    }

    /** The app's config use case. */
    public static ConfigResortUseCase g(App app) {
        // The component graph is walked on every call, and nothing is cached here.
        return app.getApplicationComponent().getDataModule().getConfigResortUseCase();
    }

    public static String m(String a, Object b) {
        // This is Java string concatenation, so a null b becomes the text "null".
        return a + b;
    }

    public static String n(StringBuilder builder, Object value, char end) {
        // Example: a builder holding "x=", value 5 and end ')' returns "x=5)".
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    public static String o(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static StringBuilder q(String a, Object b) {
        StringBuilder builder = new StringBuilder();
        builder.append(a);
        builder.append(b);
        return builder;
    }

    /** Logs a + b under the tag. */
    public static void t(String a, Object b, String tag) {
        Log.d(tag, a + b);
    }

    /**
     * Unlike n and o, this returns nothing, so the caller reads the builder afterwards.
     */
    public static void v(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }
}
