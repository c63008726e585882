/*
 * Holds a heading, text and button label from config JSON; absent keys stay null.
 */
package com.fenrevia.noz_shz.data.api.model.config

import com.google.gson.annotations.SerializedName

data class ApiTickerEmpty(
    @SerializedName("h1") val h1: String? = null,
    @SerializedName("txt") val txt: String? = null,
    @SerializedName("btn") val btn: String? = null,
)
