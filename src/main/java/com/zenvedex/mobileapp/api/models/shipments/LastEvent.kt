/*
 * Carries one shipment event as Gson maps it from JSON, each property bound to the key in its
 * annotation.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

/**
 * Absent location or x12 keys keep their empty default objects.
 */
data class LastEvent(
    @SerializedName("dateTime")
    var dateTime: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("reasonCode")
    var reasonCode: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("terminal")
    var terminal: String? = null,
    @SerializedName("routeId")
    var routeId: String? = null,
    @SerializedName("location")
    var location: Location? = Location(),
    @SerializedName("x12")
    var x12: X12? = X12()
)
