/*
 * Holds a region-switch prompt; only the active flag is non-null.
 */
package com.fenrevia.noz_shz.data.app.model.config

data class RegioSwitch(
    val active: Boolean,
    val h1: String?,
    val btn1: String?,
    val btn2: String?
)
