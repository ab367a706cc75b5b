/*
 * Shipment date and shipper account number sent with an estimate request.
 */
package com.zenvedex.mobileapp.api.models.estimates;

public class Identification
{
    public String shipmentDate;
    public String shipperAccountNbr;
}
