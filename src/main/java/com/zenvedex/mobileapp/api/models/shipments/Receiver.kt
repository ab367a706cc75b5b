/*
 * Gson-mapped receiver place with the same three keys as Location: city, province or state,
 * country code.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class Receiver(
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("provinceState")
    var provinceState: String? = null,
    @SerializedName("countryCode")
    var countryCode: String? = null
)
