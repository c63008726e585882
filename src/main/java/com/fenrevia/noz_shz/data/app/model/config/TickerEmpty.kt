/*
 * Holds three nullable strings, h1, txt and btn, with data-class equality and copy.
 */
package com.fenrevia.noz_shz.data.app.model.config

data class TickerEmpty(
    val h1: String?,
    val txt: String?,
    val btn: String?
)
