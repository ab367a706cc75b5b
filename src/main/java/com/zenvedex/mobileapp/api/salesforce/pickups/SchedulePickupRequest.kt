/*
 * Request body for scheduling a pickup, bundling pins, contacts, instructions and shipment data.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups

/**
 * Only shipmentInfo and payment default to non-null objects; the rest start null.
 */
data class SchedulePickupRequest(
    var pins: List<String>? = null,
    var supplyRequests: List<String>? = null,
    var systemIdentifiers: SystemIdentifier? = null,
    var instructions: PickupInstructions? = null,
    var contacts: List<PickupContact>? = null,
    var shipmentInfo: ShipmentInfo? = ShipmentInfo(),
    val payment: Any? = Any(),
    var pickupType: PickupType? = null
)
