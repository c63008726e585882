/*
 * Builds the device-limit addresses from RemoteSettings, reading them at each call so that a
 * changed paywall config applies to the next request.
 */
package com.fenrevia.noz_shz.data.app.repository.login;

import com.fenrevia.noz_shz.data.app.model.login.Auth;
import com.fenrevia.noz_shz.data.app.model.session.Sessions;

import io.reactivex.Observable;

import settings.RemoteSettings;

/**
 * Device-limit login: the addresses come from the active paywall of the config
 * (RemoteSettings.deviceLimitAuthApi / deviceLimitApi).
 */
public class LoginRepository {
    private final LoginCloud cloud;

    public LoginRepository(LoginCloud cloud) {
        this.cloud = cloud;
    }

    public Observable<Auth> getAuth(String username, String password) {
        return cloud.getAuth(RemoteSettings.deviceLimitAuthApi, username, password);
    }

    public Observable<Sessions> getSessions(String token, String userId, String serviceId) {
        // Note the order: serviceId comes before userId in the path, so serviceId "s1" and userId
        // "u7" give deviceLimitApi + "/s1/u7".
        return cloud.getSessions(RemoteSettings.deviceLimitApi + "/" + serviceId + "/" + userId, token);
    }
}
