/*
 * Plain holder for tracking search criteria; fields left unset stay null, and sequenceID defaults
 * to 0.
 */
package com.zenvedex.mobileapp.api.models.shipments;

public class SearchCriteria {

    public String type;
    public int sequenceID;

    public String pin;
    public String shipmentDateFrom;
    public String shipmentDateTo;
    public String serviceDate;
    public String originPostalCode;
    public String destinationPostCode;
    public String destinationCountryCode;

    public String shipperAccountNumber;
    public String[] shipperAccounts;

    public String trackingNumber;
}
