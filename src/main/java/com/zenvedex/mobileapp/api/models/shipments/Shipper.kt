/*
 * Gson-mapped shipper location; getShipmentDBObject copies these three fields into the shipment's
 * origin address.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class Shipper(
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("provinceState")
    var provinceState: String? = null,
    @SerializedName("countryCode")
    var countryCode: String? = null
)
