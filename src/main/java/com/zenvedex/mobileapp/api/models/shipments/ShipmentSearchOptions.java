package com.zenvedex.mobileapp.api.models.shipments;

/**
 * Options sent with a shipments search.
 */
public class ShipmentSearchOptions {
    /**
     * If true, the response will include shipper and consignee details.
     */
    public boolean includePrivacyDetail;

    /**
     * If true, the response will include reference numbers.
     */
    public boolean includeReference;

    /**
     * Both flags default to true, so a plain request asks for privacy detail and references.
     */
    public ShipmentSearchOptions() {
        includePrivacyDetail = true;
        includeReference = true;
    }
}
