/*
 * Adds signing headers to each request that passes through this OkHttp interceptor. intercept
 * loads the session ID and the stored domain token, and getOperation derives an operation name
 * from the URL. The MD5 of that name, the configured domain ID and the token is sent as
 * X-Request-Token, with the session ID in X-Request-CID. A 401 or 403 reply is first reported
 * through ISessionStateCallback.onForbidden and then returned. If anything in that path throws,
 * the URL goes to saveRequest, which keeps addtowatched calls in APIDatabase, and the failure is
 * rethrown as an IOException.
 */
package tv.calbeto.android.play.api.interceptor;

import static tv.calbeto.android.play.api.interceptor.AuthorizationInterceptor.Operations.*;

import android.content.Context;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import tv.calbeto.android.play.api.security.ISessionIDRepository;
import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.apiv3.sequencing.APIDatabase;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class AuthorizationInterceptor implements Interceptor {

    /**
     * Names searched for in the request URL by getOperation; the constant names themselves are the
     * strings matched and hashed, so renaming one changes both.
     */
    public enum Operations {
        byremotereference, byglobalid, byitemlist, byid, nextinseries,
        similarsfor, recommendationsfor, userrecommendations,
        itemstate, prepareofflinedownload, finishofflinedownload, texttrackdatafor
    }

    private static final String X_REQUEST_TOKEN = "X-Request-Token";
    private static final String X_REQUEST_CID = "X-Request-CID";
    private static final String USER_AGENT = "User-Agent";
    private static final String CONTENT_TYPE = "Content-Type";

    private final static String APPLICATION_JSON = "application/json";

    private final GlobalPlayerSettings globalPlayerSettings;

    private final ISessionIDRepository sessionIDRepository;
    private final ISessionStateCallback sessionStateCallback;
    private final IXDomainTokenRepository xDomainTokenRepository;

    /**
     * Used only to open APIDatabase when a failed request is saved.
     */
    private final Context context;

    public AuthorizationInterceptor(final Context context, final IXDomainTokenRepository xDomainTokenRepository, final ISessionIDRepository sessionIDRepository, final ISessionStateCallback sessionStateCallback, final GlobalPlayerSettings globalPlayerSettings) {
        this.context = context;
        this.xDomainTokenRepository = xDomainTokenRepository;
        this.sessionIDRepository = sessionIDRepository;
        this.sessionStateCallback = sessionStateCallback;
        this.globalPlayerSettings = globalPlayerSettings;
    }

    /**
     * addHeader appends to any header of the same name already on the request rather than
     * replacing it; method and body are carried over unchanged.
     */
    private static Request getAuthorizeRequest(final Request request, final String sessionId, final String hash) {
        return request.newBuilder()
                .addHeader(X_REQUEST_CID, sessionId)
                .addHeader(X_REQUEST_TOKEN, hash)
                .addHeader(USER_AGENT, InternalUtils.getUserAgent())
                .addHeader(CONTENT_TYPE, APPLICATION_JSON)
                .method(request.method(), request.body())
                .build();
    }

    private String getOperation(final HttpUrl requestUrl) {
        String operation = "";
        final String url = requestUrl.toString();
        if (url.contains(byremotereference.name())) {
            operation = byremotereference.name();
        } else if (url.contains(byglobalid.name())) {
            operation = byglobalid.name();
        } else if (url.contains(byitemlist.name())) {
            operation = byitemlist.name();
        } else if (url.contains(byid.name())) {
            operation = byid.name();
        } else if (url.contains(nextinseries.name())) {
            operation = nextinseries.name();
        } else if (url.contains(similarsfor.name())) {
            operation = similarsfor.name();
        } else if (url.contains(recommendationsfor.name())) {
            operation = recommendationsfor.name();
        } else if (url.contains(userrecommendations.name())) {
            operation = userrecommendations.name();
        } else if (url.contains(itemstate.name())) {
            operation = itemstate.name();
        } else if (url.contains(prepareofflinedownload.name())) {
            operation = prepareofflinedownload.name();
        } else if (url.contains(finishofflinedownload.name())) {
            operation = finishofflinedownload.name();
        } else if (url.contains(texttrackdatafor.name())) {
            operation = texttrackdatafor.name();
        } else {
            operation = url.substring(url.lastIndexOf("/") + 1);
        }
        return operation;
    }

    /**
     * Only URLs containing addtowatched are persisted; other failed requests are dropped. Errors
     * while building the URL or writing the database are printed and swallowed, so they cannot
     * replace the original failure.
     */
    private void saveRequest(final String url) {
        if (url.contains("addtowatched")) {
            final APIDatabase apiDatabase = new APIDatabase(context);
            try {
                apiDatabase.saveAddToWatched(new URL(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        try {
            final String sessionID = sessionIDRepository.load();
            final String domainToken = xDomainTokenRepository.load();

            final Request request = chain.request();
            final String operation = getOperation(request.url());
            // Plain concatenation with no separator: operation byid, domain ID 12 and token abc
            // give byid12abc, which is then MD5-hashed.
            final String rb = operation + globalPlayerSettings.domainId + domainToken;
            final String generatedToken = Utils.MD5(rb);

            final Response response = chain.proceed(getAuthorizeRequest(request, sessionID, generatedToken));

            // The callback does not stop the response, so callers still receive the 401 or 403
            // themselves.
            if(response.code() == 403 || response.code() == 401)
                sessionStateCallback.onForbidden();
            return response;
        }
        catch (Exception e) {
            e.printStackTrace();
            saveRequest(chain.request().url().toString());
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        }
    }
}
