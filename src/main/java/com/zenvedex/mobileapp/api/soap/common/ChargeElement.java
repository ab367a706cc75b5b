package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * A Surcharge or Tax entry of a ShipmentEstimate.
 */
public class ChargeElement {

    /**
     * Float rather than float, so a missing amount stays null.
     */
    @Element(name = "Amount", required = false)
    private Float amount;

    /**
     * Optional, so a missing Description stays null.
     */
    @Element(name = "Description", required = false)
    private String description;

    /**
     * May return null; unboxing it to float would throw.
     */
    public Float getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }
}
