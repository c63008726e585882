/*
 * Groups the URL and form fields that AuthApi.userLogin takes, without the token.
 */
package com.fenrevia.noz_shz.data.plenigo

data class UserLoginPostModel(
    val fullUrl: String,
    val email: String,
    val password: String,
    val browser: String,
    val os: String,
    val source: String,
)
