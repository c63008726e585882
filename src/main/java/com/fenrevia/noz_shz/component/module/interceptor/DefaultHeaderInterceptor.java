/*
 * Holds an OkHttp interceptor along with header names and values as constants. intercept rebuilds
 * each request before handing it on to the next link in the chain.
 */
package com.fenrevia.noz_shz.component.module.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the same language and content-type headers to every request passing through it, and
 * keeps the URL in its original encoded form.
 */
public class DefaultHeaderInterceptor implements Interceptor {

    public static final String AUTHORIZE_KEY = "Authorization";
    public static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_APPLICATION_JSON = "application/json; charset=utf-8;";
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    public static final String DEVICE_ID = "SOME-DEVICE-ID";
    public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String LANGUAGE = "de-DE";
    private static final String AUTHORIZE_VALUE = "AUTHORIZE_VALUE_PLACEHOLDER";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends rather than replaces, so a request that already carries Content-Type
        // or Accept-Language ends up with both values. The form content type is set whatever the
        // actual body is.
        Request requestBuilder = request.newBuilder()
                .addHeader(HEADER_ACCEPT_LANGUAGE, LANGUAGE)
                .addHeader(CONTENT_TYPE, CONTENT_TYPE_FORM)
                .build();
        requestBuilder.url().toString();
        // Because the chain proceeds with the rebuilt request, the server and any later
        // interceptors see the added headers rather than the original request.
        return chain.proceed(requestBuilder);
    }
}
