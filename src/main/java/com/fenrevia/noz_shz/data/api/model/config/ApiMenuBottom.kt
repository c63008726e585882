/*
 * Holds one bottom-menu entry that Gson parses from config JSON, with each property bound to its
 * @SerializedName key; froomle nests ApiRessortFroomleEntry items.
 */
package com.fenrevia.noz_shz.data.api.model.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key keeps that default (for example, openWeb stays
 * false), but an explicit JSON null yields null.
 */
data class ApiMenuBottom(
    @SerializedName("title") val title: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("defaultTeaserSize") val defaultTeaserSize: String? = null,
    @SerializedName("trackingName") val trackingName: String? = null,
    @SerializedName("openWeb") val openWeb: Boolean? = false,
    @SerializedName("openExtern") val openExtern: Boolean? = false,
    @SerializedName("showLastModifiedDate") val showLastModifiedDate: Boolean? = false,
    @SerializedName("showCategory") val showCategory: Boolean? = false,
    @SerializedName("adTargeting") @Expose private var adTargeting: List<Map<String, String>>? = null,
    @SerializedName("froomle") val froomle: List<ApiRessortFroomleEntry>? = null,
)
