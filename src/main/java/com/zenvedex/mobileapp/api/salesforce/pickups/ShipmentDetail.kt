/*
 * One shipment's destination, totals and transport mode, with the mode kept as a string.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups

import com.zenvedex.mobileapp.api.models.pickups.ShipmentSummary

data class ShipmentDetail(
    var destinationCode: DestinationCode? = null,
    var totalWeight : Float? = 0f,
    var totalPieces : Int? = 0,
    private var transportationMode: String? = null
) {
    // Exposes the raw transport mode string as a ShipmentSummary.Mode
    var _TransportationMode: ShipmentSummary.Mode?
        get() {
            // Null stays null; valueOf throws IllegalArgumentException unless the string equals a
            // constant name exactly.
            return this.transportationMode?.let { ShipmentSummary.Mode.valueOf(it) }
        }
        set(value) { this.transportationMode = value?.mode }
}
