/*
 * Holds the receiver's address and tax number.
 */
package com.zenvedex.mobileapp.api.soap.common;

import com.zenvedex.mobileapp.api.soap.generic.SoapNilConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

/**
 * SOAP element for the ReceiverInfo field.
 */
public class ReceiverInfoElement {

    /**
     * A null address leaves the v2:Address block out.
     */
    @Element(name = "v2:Address", required = false)
    private AddressElement a_addressElement;

    /**
     * Optional here, unlike in SenderInfoElement, so input without a v2:TaxNumber still parses.
     * The "" default is marked for SoapNilConverter.
     */
    @Element(name = "v2:TaxNumber", required = false)
    @Convert(SoapNilConverter.class)
    private String b_taxNumber = "";

    public AddressElement getAddressElement() {
        return a_addressElement;
    }

    public String getTaxNumber() {
        return b_taxNumber;
    }

    public void setAddressElement(AddressElement addressElement) {
        this.a_addressElement = addressElement;
    }

    public void setTaxNumber(String taxNumber) {
        this.b_taxNumber = taxNumber;
    }
}
