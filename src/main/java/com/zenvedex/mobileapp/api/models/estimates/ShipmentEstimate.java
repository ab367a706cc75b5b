package com.zenvedex.mobileapp.api.models.estimates;

import com.zenvedex.mobileapp.api.models.CommonTypes;

import java.util.List;

/**
 * Individual shipment estimate details.
 */
public class ShipmentEstimate extends CommonTypes {

    /**
     * Base price line item.
     */
    public EstimatePrice basePrice;

    /**
     * Expected delivery date and time.
     */
    public String   expectedDeliveryDate;

    /**
     * True if the first tariff was applied, otherwise false.
     */
    public boolean  firstTariffApplied;

    /**
     * Product number.
     */
    public String   productNbr;

    /**
     * Date shipment is being sent.
     */
    public String   shipmentDate;

    /**
     * Transit time.
     */
    public int  transitTime;

    /**
     * List of surcharges by type.
     */
    public List<EstimateSurcharge> surcharges;

    /**
     * Total price.
     */
    public EstimatePrice totalPrice;

    /**
     * Service type, see CommonTypes.TransportationMode.
     */
    public TransportationMode transportationMode;

    /**
     * Shipment delivery options.
     */
    public List<EstimateShipmentService> shipmentServices;

    /**
     * List of taxes by type.
     */
    public List<Tax> taxes;
}
