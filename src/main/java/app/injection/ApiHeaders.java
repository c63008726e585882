/*
 * Holds the one extra header that web views send: the Accept-Language header, set to the same
 * language value that the API's header interceptor uses.
 */
package app.injection;

import com.fenrevia.noz_shz.component.module.interceptor.DefaultHeaderInterceptor;

import java.util.Collections;
import java.util.Map;

/** Extra HTTP headers the app's web views load pages with (the same language as its API calls). */
public final class ApiHeaders {
    public static final Map<String, String> headers = Collections.singletonMap(
            DefaultHeaderInterceptor.HEADER_ACCEPT_LANGUAGE, DefaultHeaderInterceptor.LANGUAGE);

    private ApiHeaders() {
    }
}
