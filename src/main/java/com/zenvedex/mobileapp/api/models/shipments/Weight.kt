/*
 * Gson model for a weight: an optional unit string and numeric value.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class Weight(
    @SerializedName("unit")
    var unit: String? = null,
    @SerializedName("value")
    var value: Double? = null
)
