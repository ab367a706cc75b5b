/*
 * Plain holder summarizing the shipments of a pickup: the highest insured amount, its currency,
 * the weight unit and a list of shipment summaries.
 */
package com.zenvedex.mobileapp.api.models.pickups;

import java.util.List;

public class PickupShipments {

    public enum WeightUnit {
        LB,
        KG;
    }

    public enum CurrencyCode {
        CAD,
        USD;
    }

    public int highestInsuredAmount;

    public CurrencyCode currencyCode;
    public WeightUnit unitOfMeasure;

    public List<ShipmentSummary> shipmentSummaries;
    public PickupShipments() {

    }
}
