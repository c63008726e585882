/*
 * Collects query parameters in order and joins them.
 */
package app.common;

import java.util.ArrayList;
import java.util.List;

/** Joins query parameters with "&"; empty parameters are left out. */
public final class QueryBuilder {
    private final List<String> params;

    public QueryBuilder(int capacity) {
        params = new ArrayList<>(capacity);
    }

    /**
     * Null and empty parameters are skipped, so no stray "&" appears.
     */
    public QueryBuilder add(String param) {
        if (param != null && !param.isEmpty()) {
            params.add(param);
        }
        return this;
    }

    public String build() {
        // Adding "a=1", "" and "b=2" gives "a=1&b=2". With no parameters the result is the empty
        // string.
        return String.join("&", params);
    }
}
