/*
 * Gson model with two optional string fields, each under its identically named JSON key.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class X12(
    @SerializedName("AT701")
    var AT701: String? = null,
    @SerializedName("AT702")
    var AT702: String? = null
)
