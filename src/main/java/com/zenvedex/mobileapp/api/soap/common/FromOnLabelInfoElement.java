/*
 * Wraps one optional address for writing; it has only a setter, and a null address leaves the
 * v2:Address child out.
 */
package com.zenvedex.mobileapp.api.soap.common;

import org.simpleframework.xml.Element;

/**
 * SOAP element for the FromOnLabelInfo field.
 */
public class FromOnLabelInfoElement {

    @Element(name = "v2:Address", required = false)
    private AddressElement addressElement;

    public void setAddressElement(AddressElement addressElement) {
        this.addressElement = addressElement;
    }
}
