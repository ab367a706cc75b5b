package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * SOAP element holding a single string value.
 */
public class ValueElement {

    /**
     * Unprefixed, unlike most request elements, so it is written in no namespace.
     */
    @Element(name = "Value", required = false)
    private String value;


    // Setter
    public void setValue(String value) {
        this.value = value;
    }
}
