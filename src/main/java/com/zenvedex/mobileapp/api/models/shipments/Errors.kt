/*
 * One error entry parsed from JSON, as a code and its description.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class Errors(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("description")
    var description: String? = null
)
