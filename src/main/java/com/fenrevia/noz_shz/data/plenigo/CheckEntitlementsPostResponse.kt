/*
 * Gson-mapped entitlement reply where both fields are nullable, so callers must handle missing
 * values.
 */
package com.fenrevia.noz_shz.data.plenigo

import com.google.gson.annotations.SerializedName

data class CheckEntitlementsPostResponse(
	@SerializedName("accessGranted") val accessGranted: Boolean?,

	@SerializedName("userProducts") val userProducts: List<UserProduct>?
)
