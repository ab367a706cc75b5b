package com.zenvedex.mobileapp.api.models.estimates;

/**
 * Addresses for a shipment.
 */
public class ShipmentAddresses {

    /**
     * Address details of shipment destination.
     */
    public DestinationAddress destinationAddress;

    /**
     * Address details of shipment origin.
     */
    public OriginAddress  originAddress;


}
