package app.util2;

import io.reactivex.rxjava3.functions.Function;

public final class Preconditions2 {
    public static final IdentityFunction IDENTITY = new IdentityFunction();

    public static final class IdentityFunction implements Function<Object, Object> {
        @Override
        public Object apply(Object value) {
            return value;
        }
    }

    /**
     * Null-safe equality: two nulls are equal, and a null first argument equals only null.
     */
    public static boolean equal(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || !a.equals(b)) {
            return false;
        }
        return true;
    }

    /**
     * Zero and negative values throw, with the name and value in the message.
     */
    public static int checkPositiveInt(int number, String name) {
        if (number > 0) {
            return number;
        }
        throw new IllegalArgumentException(name + " > 0 required but it was " + number);
    }

    public static long checkPositiveLong(long number, String name) {
        if (number > 0) {
            return number;
        }
        throw new IllegalArgumentException(name + " > 0 required but it was " + number);
    }

    /** Fails with the message when the condition is false. */
    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /** The current time in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds as m:ss. */
    public static String formatDuration(float seconds) {
        int total = Math.round(seconds);
        return String.format(java.util.Locale.ROOT, "%d:%02d", total / 60, total % 60);
    }

    /** Appends name=value to the query when both are given. */
    public static String buildWebUrl(String url, String name, String value) {
        if (url == null || name == null || name.isEmpty() || value == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + name + "=" + value;
    }

    /** The URL without surrounding blanks. */
    public static String prepareUrl(String url) {
        return url == null ? null : url.trim();
    }

    /** Appends the section id and article type as query parameters. */
    public static String addUrlParameters(String url, String sectionId, String articleType) {
        return buildWebUrl(buildWebUrl(url, "sectionId", sectionId), "articleType", articleType);
    }

    /** The URL the web view loads; the default headers go with the request. */
    public static String appendDefaultParams(String url) {
        return url;
    }

    public static String maybeAddParameter(String url) {
        return url == null ? "" : url;
    }
}
