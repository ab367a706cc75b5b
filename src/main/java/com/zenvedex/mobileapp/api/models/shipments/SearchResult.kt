/*
 * Carries the outcome for one search entry; its sequenceId and trackingId match those sent in a
 * Search, with status, type, index fields and an errors list.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class SearchResult(
    @SerializedName("sequenceId")
    var sequenceId: Int? = null,
    @SerializedName("trackingId")
    var trackingId: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("shipmentIndex")
    var shipmentIndex: Int? = null,
    @SerializedName("packageIndex")
    var packageIndex: Int? = null,
    @SerializedName("errors")
    var errors: ArrayList<Errors> = ArrayList()
)
