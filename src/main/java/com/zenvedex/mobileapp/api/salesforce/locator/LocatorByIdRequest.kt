/*
 * Mutable request carrying a single location identifier string and no other fields.
 */
package com.zenvedex.mobileapp.api.salesforce.locator

data class LocatorByIdRequest(
    var locationId: String
    )
