/*
 * A Retrofit service whose suspend calls each POST form-encoded fields to a full URL given on
 * every call, so no endpoint path is fixed here.
 */
package com.fenrevia.noz_shz.data.plenigo

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface AuthApi {
    @FormUrlEncoded
    @POST
    suspend fun authToken(
        @Url fullUrl: String,
        @Field("username") username: String,
        @Field("password") password: String,
    ): AuthTokenPostResponse

    /**
     * The Authorization header value is sent exactly as passed, and each list element becomes a
     * separate productId[] field.
     */
    @FormUrlEncoded
    @POST
    suspend fun checkEntitlements(
        @Header("Authorization") token: String,
        @Url fullUrl: String,
        @Field("customerId") customerId: String,
        @Field("productId[]") productId: List<String>,
    ): CheckEntitlementsPostResponse


    /**
     * Takes a caller-supplied token, as checkEntitlements does.
     */
    @FormUrlEncoded
    @POST
    suspend fun userLogin(
        @Header("Authorization") token: String,
        @Url fullUrl: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("browser") browser: String,
        @Field("os") os: String,
        @Field("source") source: String,
    ): UserLoginPostResponse
}
