/*
 * Mutable request holding a coordinate pair, a currently-open flag and location type strings.
 */
package com.zenvedex.mobileapp.api.salesforce.locator

data class LocatorByCoordinatesRequest(

    var latitude: Double,
    var longitude: Double,

    var currentlyOpen: Boolean,
    var locationTypes: List<String>
)
