/*
 * OkHttp interceptor that rebuilds the current request through newBuilder with no changes, sends
 * it down the chain and returns the chain's response.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

public final class RequestInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");

        Request newRequest = chain
                .request()
                .newBuilder()
                .build();
        return chain.proceed(newRequest);
    }
}
