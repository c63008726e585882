package com.fenrevia.noz_shz.data.plenigo

import com.google.gson.annotations.SerializedName

/**
 * One product of the user in the entitlement check's answer.
 */
data class UserProduct(
    @SerializedName("productId") val productId: String? = null,
)
