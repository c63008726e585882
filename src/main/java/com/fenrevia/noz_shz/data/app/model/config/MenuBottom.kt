/*
 * Holds one bottom-menu entry's display, tracking and ad-targeting settings, with every field
 * nullable.
 */
package com.fenrevia.noz_shz.data.app.model.config

import com.fenrevia.noz_shz.data.api.model.config.ApiRessortFroomleEntry

/**
 * adTargeting is the only mutable field, and froomle is the only one with a default, null.
 */
data class MenuBottom(
    val title: String?,
    val id: String?,
    val url: String?,
    val defaultTeaserSize: String?,
    val trackingName: String?,
    val openWeb: Boolean?,
    val openExtern: Boolean?,
    val showLastModifiedDate: Boolean?,
    val showCategory: Boolean?,
    var adTargeting: List<Map<String, String>>?,
    val froomle: List<ApiRessortFroomleEntry>? = null
)
