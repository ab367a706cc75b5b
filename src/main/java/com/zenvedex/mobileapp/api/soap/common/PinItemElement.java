package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * One PIN entry of the PiecePINs list of a CreateShipment response.
 */
public class PinItemElement {

    /**
     * Optional, so a missing Value stays null.
     */
    @Element(name = "Value", required = false)
    private String value;

    public String getValue() {
        return value;
    }
}
