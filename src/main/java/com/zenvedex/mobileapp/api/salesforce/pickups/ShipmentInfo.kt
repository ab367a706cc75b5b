/*
 * Groups weight unit, declared value and currency with the per-shipment ShipmentDetail list, which
 * defaults to empty.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups

import com.zenvedex.mobileapp.api.models.pickups.PickupShipments

data class ShipmentInfo(
    var weightUnit: PickupShipments.WeightUnit? = null,
    var declaredValue: Int? = null,
    var currencyCode: PickupShipments.CurrencyCode? = null,
    var shipmentDetails: List<ShipmentDetail>? = ArrayList()
)
