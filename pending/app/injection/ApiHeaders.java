package app.injection;

import com.fenrevia.noz_shz.component.module.interceptor.DefaultHeaderInterceptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Extra headers for pages the web views load from the backend: the same language header that
 * DefaultHeaderInterceptor adds to the app's API calls.
 */
public final class ApiHeaders {
    public static final Map<String, String> headers;

    static {
        Map<String, String> map = new HashMap<>();
        map.put(DefaultHeaderInterceptor.HEADER_ACCEPT_LANGUAGE, DefaultHeaderInterceptor.LANGUAGE);
        headers = Collections.unmodifiableMap(map);
    }

    private ApiHeaders() {
    }
}
