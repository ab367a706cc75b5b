/*
 * Carries the pickup date and time window as strings; only the location code can be left out.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups

data class PickupInstructions(
    val pickupDate: String?,
    val readyTime: String?,
    val closingTime: String?,
    val pickupLocationCode: String? = null
) {
}
