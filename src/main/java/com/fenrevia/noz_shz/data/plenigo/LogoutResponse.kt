/*
 * Logout result whose success flag defaults to null when not set.
 */
package com.fenrevia.noz_shz.data.plenigo

data class LogoutResponse(val success: Boolean? = null)
