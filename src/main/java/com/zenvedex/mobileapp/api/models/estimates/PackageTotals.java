package com.zenvedex.mobileapp.api.models.estimates;

/**
 * Package totals for a shipment.
 */
public class PackageTotals {

    /**
     * Total number of packages in the shipment.
     */

    public int packageCount;

    /**
     * Total weight for all packages in the shipment.
     */

    public float totalWeight;

}
