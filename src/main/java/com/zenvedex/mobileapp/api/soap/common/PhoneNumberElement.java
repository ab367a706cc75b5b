/*
 * Splits a phone number into country code, area code, number and extension, and serves as the
 * nested phone block of an address.
 */
package com.zenvedex.mobileapp.api.soap.common;

import com.zenvedex.mobileapp.api.soap.generic.SoapNilConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

/**
 * SOAP element for the PhoneNumber field.
 */
public class PhoneNumberElement {

    /**
     * The first three fields start as "" and are marked for SoapNilConverter, so an unset part is
     * still handed to the converter.
     */
    @Element(name = "v2:CountryCode", required = false)
    @Convert(SoapNilConverter.class)
    private String a_countryCode = "";

    @Element(name = "v2:AreaCode", required = false)
    @Convert(SoapNilConverter.class)
    private String b_areaCode = "";

    @Element(name = "v2:Phone", required = false)
    @Convert(SoapNilConverter.class)
    private String c_phone = "";

    /**
     * Unlike the other three fields, the extension has no converter and starts as null, so it is
     * left out until it is set.
     */
    @Element(name = "v2:Extension", required = false)
    private String d_extension;

    public String getAreaCode() {
        return b_areaCode;
    }

    public String getCountryCode() {
        return a_countryCode;
    }

    public String getExtension() {
        return d_extension;
    }

    public String getPhone() {
        return c_phone;
    }

    public void setAreaCode(String areaCode) {
        this.b_areaCode = areaCode;
    }

    public void setCountryCode(String countryCode) {
        this.a_countryCode = countryCode;
    }

    public void setExtension(String extension) {
        this.d_extension = extension;
    }

    public void setPhone(String phone) {
        this.c_phone = phone;
    }
}
