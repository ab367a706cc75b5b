/*
 * Carries a shipment's delivery record as Gson reads it from JSON; every field is a nullable
 * string left null when its key is missing.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class DeliveryDetails(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("deliveryDateTime")
    var deliveryDateTime: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("locationCode")
    var locationCode: String? = null,
    @SerializedName("locationDescription")
    var locationDescription: String? = null
)
