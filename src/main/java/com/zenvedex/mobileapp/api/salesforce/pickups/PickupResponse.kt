/*
 * Holds a pickup request's status, ID and confirmation number, each of which may be null.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups

data class PickupResponse(
    val pickupStatus: PickupStatus?,
    val pickupId: String?,
    val confirmationNumber: String?
)
