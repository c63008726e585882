package com.fenrevia.noz_shz.data.plenigo

import com.google.gson.annotations.SerializedName

/**
 * The logged-in user as the login call returns it; all fields null when absent.
 */
data class UserLoginPostResponse(
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("name") val name: String? = null,
)
