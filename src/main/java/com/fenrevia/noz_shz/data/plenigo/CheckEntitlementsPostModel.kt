/*
 * Groups the URL, customer id and product ids that checkEntitlements takes separately.
 */
package com.fenrevia.noz_shz.data.plenigo

data class CheckEntitlementsPostModel(
    val fullUrl: String,
    val customerId: String,
    val productId: List<String>
)
