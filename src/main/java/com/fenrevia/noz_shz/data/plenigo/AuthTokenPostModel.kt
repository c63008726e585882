/*
 * Groups the URL and credentials that AuthApi.authToken takes as separate arguments.
 */
package com.fenrevia.noz_shz.data.plenigo

data class AuthTokenPostModel(
    val fullUrl: String,
    val username: String,
    val password: String,
)
