/*
 * Parts keep their insertion order; build can be called repeatedly and never clears them.
 */
package query;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects URL query parameters ("key=value"); empty ones are skipped and the rest are joined
 * with '&' after a '?'.
 */
public final class QueryBuilder {
    private final List<String> parts;

    public QueryBuilder(int capacity) {
        parts = new ArrayList<>(capacity);
    }

    public void add(String part) {
        if (part != null && !part.isEmpty()) {
            parts.add(part);
        }
    }

    public String build() {
        // Example: add("a=1"), add(""), add("b=2") gives "?a=1&b=2"; with no parts the result is
        // "", never a lone "?".
        return parts.isEmpty() ? "" : "?" + String.join("&", parts);
    }
}
