/*
 * Describes one shipment search entry: a tracking id with optional account, destination zip code,
 * date range, sort order and sequence number, which Gson reads and writes under the listed JSON
 * names.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class Search(
    @SerializedName("trackingId")
    var trackingId: String? = null,
    @SerializedName("account")
    var account: String? = null,
    @SerializedName("destinationPostalZipCode")
    var destinationPostalZipCode: String? = null,
    @SerializedName("shipmentDateFrom")
    var shipmentDateFrom: String? = null,
    @SerializedName("shipmentDateTo")
    var shipmentDateTo: String? = null,
    @SerializedName("eventSortOrder")
    var eventSortOrder: String? = null,
    @SerializedName("sequenceId")
    var sequenceId: Int? = null,
    @SerializedName("consolidation")
    var consolidation: Boolean = false
)
