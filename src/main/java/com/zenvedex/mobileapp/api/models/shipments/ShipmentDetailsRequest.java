/*
 * Request body for a shipment detail lookup. It always holds exactly one SearchCriteria with
 * sequenceID 1, the pin and the service date. The three-argument constructor can swap the options
 * for PrivacySearchOptions, and addAuthentication then fills optional fields on that single
 * criterion.
 */
package com.zenvedex.mobileapp.api.models.shipments;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShipmentDetailsRequest {

    /**
     * SearchCriteria
     * An array of items, each item includes a sequenceID property and a PIN value.
     */
    public List<SearchCriteria> pins;

    /**
     * SearchOptions
     */
    public SearchOptions searchOptions;

    public ShipmentDetailsRequest(String pin, String serviceDate){
        //create pin
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.pin = pin;
        searchCriteria.serviceDate = serviceDate;
        searchCriteria.sequenceID = 1;

        pins = new ArrayList<>();
        pins.add(searchCriteria);


        //create options
        searchOptions = new SearchOptions();
    }

    /**
     * Runs the basic constructor first, so the default SearchOptions is replaced rather than kept
     * when the flag is true.
     */
    public ShipmentDetailsRequest(String pin, String serviceDate, boolean showShipperAndConsigneeInfo) {
        this(pin, serviceDate);

        if(showShipperAndConsigneeInfo){
            searchOptions = new PrivacySearchOptions();
        }
    }

    /**
     * Writes only to pins.get(0), the one entry the constructor created; null or empty values
     * leave that field unset.
     */
    public void addAuthentication(String destinationPostCode, String accountNumber) {
        if (!TextUtils.isEmpty(destinationPostCode)) {
            pins.get(0).destinationPostCode = destinationPostCode;
        }
        if (!TextUtils.isEmpty(accountNumber)) {
            pins.get(0).shipperAccountNumber = accountNumber;
        }
    }
}
