/*
 * Gson-mapped token reply in which only access_token is declared nullable, so it may be absent.
 */
package com.fenrevia.noz_shz.data.plenigo

import com.google.gson.annotations.SerializedName

data class AuthTokenPostResponse(
    @SerializedName("status") val status: String,
    @SerializedName("token") val token: String,
    @SerializedName("access_token") val access_token: String?,
)
