/*
 * Gson-mapped product code and description, both null when their keys are absent.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("description")
    var description: String? = null
)
