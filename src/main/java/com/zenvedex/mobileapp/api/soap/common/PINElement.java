/*
 * Wraps a PIN string as the required v1:Value child. The value is set through the constructor or
 * setValue, and there is no getter.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * SOAP element for the PIN field.
 */
public class PINElement {

    @Element(name = "v1:Value")
    private String value;

    public PINElement(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
