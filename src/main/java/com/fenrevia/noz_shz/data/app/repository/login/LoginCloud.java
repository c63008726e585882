/*
 * Turns device-limit login answers into app models. getAuth and getSessions call LoginService and
 * map each reply through a private transform, and the static helpers expose the same transforms to
 * callers that already hold an API object. Sessions arrive as raw JSON and are parsed one by one
 * with the shared JsonModule.
 */
package com.fenrevia.noz_shz.data.app.repository.login;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.login.ApiAuth;
import com.fenrevia.noz_shz.data.api.model.session.ApiRootSessions;
import com.fenrevia.noz_shz.data.api.service.LoginService;
import com.fenrevia.noz_shz.data.app.model.login.Auth;
import com.fenrevia.noz_shz.data.app.model.session.Session;
import com.fenrevia.noz_shz.data.app.model.session.Sessions;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class LoginCloud {
    private final JsonModule jsonModule;
    private final LoginService service;

    public LoginCloud(JsonModule jsonModule, LoginService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }

    public Observable<Auth> getAuth(String url, String username, String password) {
        return service.getAuth(url, username, password).map(this::transformAuth);
    }

    public Observable<Sessions> getSessions(String url, String token) {
        // The raw token gets the "Bearer " prefix here, so callers pass the token alone; for
        // example, "abc" is sent as "Bearer abc".
        return service.getSessions(url, "Bearer " + token).map(this::transformSessions);
    }

    private Auth transformAuth(ApiAuth apiAuth) {
        return new Auth(apiAuth.status, apiAuth.token, apiAuth.access_token);
    }

    private Sessions transformSessions(ApiRootSessions rootSessions) {
        List<Session> sessions = new ArrayList<>();
        // A missing sessions list gives an empty list, never null; each entry is turned back into
        // text and parsed into a Session, keeping the order.
        if (rootSessions.sessions != null) {
            for (JsonObject session : rootSessions.sessions) {
                sessions.add(jsonModule.fromJson(session.toString(), Session.class));
            }
        }
        return new Sessions(rootSessions.ssoId, rootSessions.serviceId, sessions);
    }

    public static Auth mapAuth(LoginCloud cloud, ApiAuth apiAuth) {
        return cloud.transformAuth(apiAuth);
    }

    public static Sessions mapSessions(LoginCloud cloud, ApiRootSessions rootSessions) {
        return cloud.transformSessions(rootSessions);
    }
}
