/*
 * Holds a shipment's parsed details, with nested objects and lists starting as empty instances
 * instead of null.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * All parameters have defaults, so Gson uses the generated no-arg constructor: absent keys keep
 * these defaults, but explicit JSON nulls overwrite them.
 */
data class Details(
    @SerializedName("references")
    var references: ArrayList<String?> = arrayListOf(),
    @SerializedName("returnShipment")
    var returnShipment: Boolean? = null,
    @SerializedName("product")
    var product: Product? = Product(),
    @SerializedName("services")
    var services: ArrayList<Services?> = arrayListOf(),
    @SerializedName("shipper")
    var shipper: Shipper? = Shipper(),
    @SerializedName("receiver")
    var receiver: Receiver? = Receiver(),
    @SerializedName("weight")
    var weight: Weight? = Weight(),
    @SerializedName("note")
    var note: String? = null,
    @SerializedName("deliveryDetails")
    var deliveryDetails: DeliveryDetails? = DeliveryDetails()
)
