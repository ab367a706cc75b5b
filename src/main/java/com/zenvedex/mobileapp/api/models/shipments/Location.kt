/*
 * Gson-mapped event place: city, province or state, and country code, each nullable text.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("provinceState")
    var provinceState: String? = null,
    @SerializedName("countryCode")
    var countryCode: String? = null
)
