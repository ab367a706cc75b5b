/*
 * Wraps one PIN string, set at construction or later, and serializes it as a required v2:Value
 * element.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * Shipment PIN element.
 */
public class ShipmentPIN {

    @Element(name = "v2:Value")
    private String value;


    // Constructor
    public ShipmentPIN(String value) {
        this.value = value;
    }

    // Setter
    public void setValue(String value) {
        this.value = value;
    }
}
