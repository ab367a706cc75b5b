/*
 * Holds a parsed search reply: per-entry results and the shipments found, both lists starting
 * empty.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("searchResult")
    var searchResult: ArrayList<SearchResult> = ArrayList(),
    @SerializedName("shipment")
    var shipment: ArrayList<TrackingShipmentResponse> = ArrayList()
)
