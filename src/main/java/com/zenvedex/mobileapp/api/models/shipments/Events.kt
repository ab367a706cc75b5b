/*
 * One shipment event parsed by Gson: nullable strings plus location and x12 objects that default
 * to empty instances.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

/**
 * A JSON null for location or x12 still replaces their defaults.
 */
data class Events(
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
