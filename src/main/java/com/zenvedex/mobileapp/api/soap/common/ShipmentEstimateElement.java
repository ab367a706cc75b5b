/*
 * Receives one estimate from a getFullEstimate reply: Simple XML fills the fields from unprefixed
 * child elements, and the getters expose them to callers. Every element is optional, so any absent
 * value stays at its Java default.
 */
package com.zenvedex.mobileapp.api.soap.common;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Shipment estimate breakdown element, obtained as part of a response
 * to the getFullEstimate webservice.
 */
public class ShipmentEstimateElement {

    /**
     * Boxed Float, like TotalPrice, so a missing price reads as null rather than 0.
     */
    @Element(name = "BasePrice", required = false)
    private Float basePrice;

    /**
     * Primitive int: an absent element leaves 0, which cannot be told apart from a reported
     * transit time of zero days.
     */
    @Element(name = "EstimatedTransitDays", required = false)
    private int estimatedTransitDays;

    /**
     * Dates are kept as the raw text of the reply; nothing here parses them.
     */
    @Element(name = "ExpectedDeliveryDate", required = false)
    private String expectedDeliveryDate;

    /**
     * Each OptionPrice child becomes one list item; with no OptionPrices wrapper the list stays
     * null, not empty, so callers must check for null before iterating.
     */
    @ElementList(entry = "OptionPrice", name = "OptionPrices", required = false)
    private List<OptionPriceElement> optionPrices;

    @Element(name = "ServiceID", required = false)
    private String serviceID;

    @Element(name = "ShipmentDate", required = false)
    private String shipmentDate;

    /**
     * Surcharges and taxes share the ChargeElement type and differ only in the wrapper and entry
     * names, Surcharges/Surcharge versus Taxes/Tax.
     */
    @ElementList(entry = "Surcharge", name = "Surcharges", required = false)
    private List<ChargeElement> surcharges;

    @ElementList(entry = "Tax", name = "Taxes", required = false)
    private List<ChargeElement> taxes;

    @Element(name = "TotalPrice", required = false)
    private Float totalPrice;


    // Getters
    public Float getBasePrice() {
        return basePrice;
    }
    public int getEstimatedTransitDays() {
        return estimatedTransitDays;
    }
    public String getExpectedDeliveryDate() {
        return expectedDeliveryDate;
    }
    public List<OptionPriceElement> getOptionPrices() {
        return optionPrices;
    }
    public String getServiceID() {
        return serviceID;
    }
    public String getShipmentDate() {
        return shipmentDate;
    }
    public List<ChargeElement> getSurcharges() {
        return surcharges;
    }
    public List<ChargeElement> getTaxes() {
        return taxes;
    }
    public Float getTotalPrice() {
        return totalPrice;
    }

    // Setters
    public void setBasePrice(Float basePrice) {
        this.basePrice = basePrice;
    }
    public void setEstimatedTransitDays(int estimatedTransitDays) {
        this.estimatedTransitDays = estimatedTransitDays;
    }
    public void setExpectedDeliveryDate(String expectedDeliveryDate) {
        this.expectedDeliveryDate = expectedDeliveryDate;
    }
    public void setOptionPrices(List<OptionPriceElement> optionPrices) {
        this.optionPrices = optionPrices;
    }
    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
    public void setShipmentDate(String shipmentDate) {
        this.shipmentDate = shipmentDate;
    }
    public void setSurcharges(List<ChargeElement> surcharges) {
        this.surcharges = surcharges;
    }
    public void setTaxes(List<ChargeElement> taxes) {
        this.taxes = taxes;
    }
    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }
}
