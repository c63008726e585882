/*
 * Retrofit interface for the device-limit login: a form POST returns the auth answer, and a GET
 * with the token header returns the user's sessions.
 */
package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.login.ApiAuth;
import com.fenrevia.noz_shz.data.api.model.session.ApiRootSessions;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Device-limit login service: an auth token for the app, then the sessions of a user.
 */
public interface LoginService {
    @FormUrlEncoded
    @POST
    Observable<ApiAuth> getAuth(@Url String url, @Field("username") String username, @Field("password") String password);

    /**
     * The header value is sent exactly as given; LoginCloud adds the "Bearer " prefix.
     */
    @GET
    Observable<ApiRootSessions> getSessions(@Url String url, @Header("Authorization") String token);
}
