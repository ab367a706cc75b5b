/*
 * Gson-mapped status; ShipmentUtils stores code as the lifecycle status and subDescription as the
 * package attention code.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("subCode")
    var subCode: String? = null,
    @SerializedName("subDescription")
    var subDescription: String? = null
)
