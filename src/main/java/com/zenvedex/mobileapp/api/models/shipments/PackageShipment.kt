/*
 * Shipment record Gson builds from JSON: id and pin, status, dates kept as raw strings, a last
 * event, details and events.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

/**
 * Absent status, lastEvent or details keys keep empty defaults; absent events stays an empty list.
 */
data class PackageShipment(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("pin")
    var pin: String? = null,
    @SerializedName("status")
    var status: Status? = Status(),
    @SerializedName("estimatedDeliveryDate")
    var estimatedDeliveryDate: String? = null,
    @SerializedName("packageCreated")
    var packageCreated: String? = null,
    @SerializedName("packageReceived")
    var packageReceived: String? = null,
    @SerializedName("lastEvent")
    var lastEvent: LastEvent? = LastEvent(),
    @SerializedName("details")
    var details: Details? = Details(),
    @SerializedName("events")
    var events: ArrayList<Events> = arrayListOf()
)
