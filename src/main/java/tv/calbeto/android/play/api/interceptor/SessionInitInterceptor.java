/*
 * Prepares session-initialisation requests. intercept adds User-Agent and JSON Content-Type and
 * Accept headers, then sends the request. Unless the player runs in STATIC data mode, it passes
 * the X-Domain-Token response header to TokenHandler, which extracts and stores the domain token.
 * A 401 or 403 reply triggers ISessionStateCallback.onForbidden and is still returned.
 */
package tv.calbeto.android.play.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.persistant.IDomainSecretRepository;
import tv.calbeto.android.play.util.InternalUtils;

public class SessionInitInterceptor implements Interceptor {

    private final static String APPLICATION_JSON = "application/json";

    private final static String USER_AGENT = "User-Agent";
    private final static String CONTENT_TYPE = "Content-Type";
    private final static String ACCEPT = "Accept";

    private final static String TAG = SessionInitInterceptor.class.getSimpleName();
    private final ISessionStateCallback sessionStateCallback;
    private final TokenHandler tokenHandler;

    private final GlobalPlayerSettings globalPlayerSettings;

    public SessionInitInterceptor(final IXDomainTokenRepository xDomainTokenRepository, final IDomainSecretRepository domainSecretRepository, final ISessionStateCallback sessionStateCallback) {
        this.sessionStateCallback = sessionStateCallback;
        this.tokenHandler = new TokenHandler(xDomainTokenRepository, domainSecretRepository);
        // Settings come from the singleton at construction; dataMode is read again on every call,
        // so later changes to that instance apply.
        this.globalPlayerSettings = GlobalPlayerSettings.getInstance();
    }

    private static Request getAuthorizeRequest(final Request request) {
        return request.newBuilder()
                .addHeader(USER_AGENT, InternalUtils.getUserAgent())
                .addHeader(CONTENT_TYPE, APPLICATION_JSON)
                .addHeader(ACCEPT, APPLICATION_JSON)
                .method(request.method(), request.body())
                .build();
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        try {
            final Response response = chain.proceed(getAuthorizeRequest(chain.request()));

            if (globalPlayerSettings.dataMode != DataMode.STATIC)
                tokenHandler.handleHeaders(response.header("X-Domain-Token"));
            if(response.code() == 403 || response.code() == 401)
                sessionStateCallback.onForbidden();
            return response;
        }
        catch (Exception e) {
            e.printStackTrace();
            // On any exception the original request is sent again without the added headers, and
            // its response is returned unchecked. This path is also taken when handleHeaders
            // throws after a response arrived, so the request goes out a second time.
            return chain.proceed(chain.request());
        }
    }
}
