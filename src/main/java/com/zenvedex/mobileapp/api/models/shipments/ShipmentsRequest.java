/*
 * Request body for a shipment search by one pin. The constructor puts a single criterion with
 * sequenceID 1 into pins and uses default options, which turn on both privacy detail and
 * references. addAuthentication then sets origin postal code, destination postcode and shipper
 * account on that first criterion, skipping null or empty arguments.
 */
package com.zenvedex.mobileapp.api.models.shipments;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShipmentsRequest {
    /**
     * SearchCriteria
     */
    public List<SearchCriteria> pins;

    /**
     * SearchOptions
     */
    public ShipmentSearchOptions searchOptions;

    public ShipmentsRequest(String pin) {
        pins = new ArrayList<>();
        //create pin
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.sequenceID = 1;
        searchCriteria.pin = pin;

        pins.add(searchCriteria);

        //create options
        searchOptions = new ShipmentSearchOptions();
    }

    public void addAuthentication(String postCode, String shipToPostCode, String accountNumber) {
        if(!TextUtils.isEmpty(postCode)) {
            pins.get(0).originPostalCode = postCode;
        }
        if(!TextUtils.isEmpty(shipToPostCode)) {
            pins.get(0).destinationPostCode = shipToPostCode;
        }
        if(!TextUtils.isEmpty(accountNumber)) {
            pins.get(0).shipperAccountNumber = accountNumber;
        }
    }
}
