/*
 * Search result that also carries the detail id read from "shipmentDetailID".
 */
package com.zenvedex.mobileapp.api.models.shipments;

import com.google.gson.annotations.SerializedName;

public class ShipmentDetailSearchResult extends ShipmentSearchResult {
	@SerializedName("shipmentDetailID")
    public String shipmentDetailId;

}
