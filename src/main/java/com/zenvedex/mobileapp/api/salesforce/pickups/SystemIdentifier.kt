/*
 * Carries a site identifier that defaults to a fixed value when omitted.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups

data class SystemIdentifier(
    val siteId: String? = "2600801"
)
