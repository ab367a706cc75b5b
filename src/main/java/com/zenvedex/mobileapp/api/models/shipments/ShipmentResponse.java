/*
 * Response body pairing per-search outcome records with the shipments that were found.
 */
package com.zenvedex.mobileapp.api.models.shipments;

import java.util.List;

public class ShipmentResponse {
    public List<ShipmentSearchResult> shipmentSearchResults;

    public List<Shipment> shipments;
}
