package com.fenrevia.noz_shz.data.app.model.config

/**
 * Each sub-brand value is nullable, and absence must be handled by the caller.
 */
data class SubBrands(
    val neo: String?,
    val kiwi: String?,
    val klima: String?,
    val xl: String?
)
