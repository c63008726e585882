/*
 * Maps four sub-brand keys from config JSON to optional strings, each null when absent.
 */
package com.fenrevia.noz_shz.data.api.model.config

import com.google.gson.annotations.SerializedName

data class ApiSubBrands(
    @SerializedName("neo") val neo: String? = null,
    @SerializedName("kiwi") val kiwi: String? = null,
    @SerializedName("klima") val klima: String? = null,
    @SerializedName("xl") val xl: String? = null,
)
