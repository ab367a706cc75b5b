/*
 * Holds the required pickup type, which starts as "" and is marked for SoapNilConverter; parsing
 * XML without a v2:PickupType element fails.
 */
package com.zenvedex.mobileapp.api.soap.common;

import com.zenvedex.mobileapp.api.soap.generic.SoapNilConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

/**
 * SOAP element for the PickupInfo field.
 */
public class PickupInfoElement {
    @Element(name = "v2:PickupType")
    @Convert(SoapNilConverter.class)
    private String pickupType = "";

    public String getPickupType() {
        return pickupType;
    }

    public void setPickupType(String pickupType) {
        this.pickupType = pickupType;
    }
}
