/*
 * Holds the sender's address and tax number and has the same shape as ReceiverInfoElement.
 */
package com.zenvedex.mobileapp.api.soap.common;

import com.zenvedex.mobileapp.api.soap.generic.SoapNilConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

/**
 * SOAP element for the SenderInfo field.
 */
public class SenderInfoElement {
    /**
     * Optional, so a null address is left out of the output.
     */
    @Element(name = "v2:Address", required = false)
    private AddressElement a_addressElement;

    /**
     * Required for the sender, so parsing fails when v2:TaxNumber is missing. The field starts as
     * "" and is marked for SoapNilConverter.
     */
    @Element(name = "v2:TaxNumber")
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
