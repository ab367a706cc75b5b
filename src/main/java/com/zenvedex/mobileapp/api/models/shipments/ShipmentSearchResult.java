package com.zenvedex.mobileapp.api.models.shipments;

import java.util.List;

/**
 * One search outcome, with the criteria that produced it and any errors.
 */
public class ShipmentSearchResult {
    public String foundBy;

    /**
     * Description of search errors on the retrieved shipment
     */
    public SearchError[] searchErrors;

    /**
     * Original search request
     */
    public SearchCriteria searchCriteria;

    /**
     * Indicates if a search was successful.
     */
    public String searchStatus;

    /**
     * ID of Shipment
     */
    public String shipmentID;

    /**
     * ID's of ShipmentSummary
     */
    public List<ShipmentSummaryId> shipmentSummaryIDs;

    /**
     * Inner (non-static) class, so creating it outside Gson needs an enclosing
     * ShipmentSearchResult.
     */
    public class SearchError {
        /**
         * Error Code
         */
        public String code;

        /**
         * Error Label
         */
        public String description;
    }


    /**
     * Inner class wrapping a single summary ID, matching the JSON objects in the list.
     */
    public class ShipmentSummaryId {
        public String shipmentSummaryID;
    }
}
