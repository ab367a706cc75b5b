/*
 * A shipment service code with its indicator flag and price.
 */
package com.zenvedex.mobileapp.api.models.estimates;

public class EstimateShipmentService
{
    public String code;
    public boolean indicator;
    public EstimatePrice price;
}
