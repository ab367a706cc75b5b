/*
 * Events the reference details screen emits: cancellation, or completion carrying the chosen
 * references.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails

sealed class ReferenceDetailsEvent {
    object Cancel : ReferenceDetailsEvent()
    data class Finish(val shipmentReferenceData: ShipmentReferenceData) : ReferenceDetailsEvent()
}
