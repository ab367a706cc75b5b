/*
 * Gson-mapped tracking response whose JSON key "package" fills packageList. Every parameter has a
 * default, so Kotlin adds a no-argument constructor. Gson then starts from empty status, details
 * and list, and absent keys keep those defaults.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class TrackingShipmentResponse(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("shipmentPin")
    var shipmentPin: String? = null,
    @SerializedName("status")
    var status: Status? = Status(),
    @SerializedName("shipmentCreated")
    var shipmentCreated: String? = null,
    @SerializedName("pieceTotalCount")
    var pieceTotalCount: Int? = null,
    @SerializedName("details")
    var details: Details? = Details(),
    @SerializedName("package")
    var packageList: ArrayList<PackageShipment> = ArrayList()
)
