/*
 * Holds one postal address, with its phone and fax numbers, as a Simple XML mapped object. It
 * appears as the v2:Address child of the sender, receiver and from-on-label info elements. Every
 * string field starts as "" and is marked for SoapNilConverter, so a field that was never set
 * reaches the converter as an empty string, not null. The serializer reads and writes the fields
 * through their annotations; the getters and setters serve code that builds or reads an address.
 */
package com.zenvedex.mobileapp.api.soap.common;

import com.zenvedex.mobileapp.api.soap.generic.SoapNilConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

/**
 * SOAP element for the Address field.
 * Field name prefixes keep the serialized element order.
 */
public class AddressElement {

    /**
     * The prefixes a_ through r_ run in the same order as the declarations, so a field inserted
     * between two others needs a prefix that sorts between its neighbours to keep that order.
     */
    @Element(name = "v2:Name", required = false)
    @Convert(SoapNilConverter.class)
    private String a_name = "";

    @Element(name = "v2:Company", required = false)
    @Convert(SoapNilConverter.class)
    private String b_company = "";

    @Element(name = "v2:Department", required = false)
    @Convert(SoapNilConverter.class)
    private String c_dept = "";

    @Element(name = "v2:StreetNumber", required = false)
    @Convert(SoapNilConverter.class)
    private String d_streetNumber = "";

    @Element(name = "v2:StreetSuffix", required = false)
    @Convert(SoapNilConverter.class)
    private String e_streetSuffix = "";

    @Element(name = "v2:StreetName", required = false)
    @Convert(SoapNilConverter.class)
    private String f_streetName = "";

    @Element(name = "v2:StreetType", required = false)
    @Convert(SoapNilConverter.class)
    private String g_streetType = "";

    @Element(name = "v2:StreetDirection", required = false)
    @Convert(SoapNilConverter.class)
    private String h_streetDirection = "";

    @Element(name = "v2:Suite", required = false)
    @Convert(SoapNilConverter.class)
    private String i_suite = "";

    @Element(name = "v2:Floor", required = false)
    @Convert(SoapNilConverter.class)
    private String j_floor = "";

    @Element(name = "v2:StreetAddress2", required = false)
    @Convert(SoapNilConverter.class)
    private String k_streetAddress2 = "";

    @Element(name = "v2:StreetAddress3", required = false)
    @Convert(SoapNilConverter.class)
    private String l_streetAddress3 = "";

    @Element(name = "v2:City", required = false)
    @Convert(SoapNilConverter.class)
    private String m_city = "";

    @Element(name = "v2:Province", required = false)
    @Convert(SoapNilConverter.class)
    private String n_province = "";

    @Element(name = "v2:Country", required = false)
    @Convert(SoapNilConverter.class)
    private String o_country = "";

    @Element(name = "v2:PostalCode", required = false)
    @Convert(SoapNilConverter.class)
    private String p_postalCode = "";

    /**
     * This is the only nested element here. It starts as a fresh PhoneNumberElement, so a
     * v2:PhoneNumber block is written even when no phone was set. Because the element is optional,
     * setPhoneNumber(null) leaves the block out.
     */
    @Element(name = "v2:PhoneNumber", required = false)
    private PhoneNumberElement q_phoneNumber = new PhoneNumberElement();

    @Element(name = "v2:FaxNumber", required = false)
    @Convert(SoapNilConverter.class)
    private String r_faxNumber = "";

    /**
     * A field that was never set reads back as "", not null, unless a setter has stored null in
     * it.
     */
    public String getCity() {
        return m_city;
    }

    public String getCompany() {
        return b_company;
    }

    public String getCountry() {
        return o_country;
    }

    public String getDept() {
        return c_dept;
    }

    public String getFaxNumber() {
        return r_faxNumber;
    }

    public String getFloor() {
        return j_floor;
    }

    public String getName() {
        return a_name;
    }

    /**
     * Returns the nested object itself, so changes made through it appear the next time this
     * address is serialized.
     */
    public PhoneNumberElement getPhoneNumber() {
        return q_phoneNumber;
    }

    public String getPostalCode() {
        return p_postalCode;
    }

    public String getProvince() {
        return n_province;
    }

    public String getStreetAddress2() {
        return k_streetAddress2;
    }

    public String getStreetAddress3() {
        return l_streetAddress3;
    }

    public String getStreetDirection() {
        return h_streetDirection;
    }

    public String getStreetName() {
        return f_streetName;
    }

    public String getStreetNumber() {
        return d_streetNumber;
    }

    public String getStreetSuffix() {
        return e_streetSuffix;
    }

    public String getStreetType() {
        return g_streetType;
    }

    public String getSuite() {
        return i_suite;
    }

    /**
     * Like the other plain setters, this stores its argument unchanged, null included, so a null
     * replaces the "" default before serialization.
     */
    public void setCity(String city) {
        this.m_city = city;
    }

    public void setCompany(String company) {
        this.b_company = company;
    }

    public void setCountry(String country) {
        this.o_country = country;
    }

    public void setDept(String dept) {
        this.c_dept = dept;
    }

    public void setFaxNumber(String faxNumber) {
        this.r_faxNumber = faxNumber;
    }

    public void setFloor(String floor) {
        this.j_floor = floor;
    }

    public void setName(String name) {
        this.a_name = name;
    }

    public void setPhoneNumber(PhoneNumberElement phoneNumber) {
        this.q_phoneNumber = phoneNumber;
    }

    public void setPostalCode(String postalCode) {
        this.p_postalCode = postalCode;
    }

    /**
     * Unlike the other setters, this one ignores a null argument and keeps the previous value,
     * which is "" on a new object. The match ignores case, so "pq" and "Pq" both become "QC",
     * while "ON" and "qc" are stored as given.
     */
    public void setProvince(String province) {

        if (province == null)
            return;

        // The old Quebec code "PQ" is stored as "QC"
        this.n_province = province.equalsIgnoreCase("PQ") ? "QC" : province;
    }

    public void setStreetAddress2(String streetAddress2) {
        this.k_streetAddress2 = streetAddress2;
    }

    public void setStreetAddress3(String streetAddress3) {
        this.l_streetAddress3 = streetAddress3;
    }

    public void setStreetDirection(String streetDirection) {
        this.h_streetDirection = streetDirection;
    }

    public void setStreetName(String streetName) {
        this.f_streetName = streetName;
    }

    public void setStreetNumber(String streetNumber) {
        this.d_streetNumber = streetNumber;
    }

    public void setStreetSuffix(String streetSuffix) {
        this.e_streetSuffix = streetSuffix;
    }

    public void setStreetType(String streetType) {
        this.g_streetType = streetType;
    }

    public void setSuite(String suite) {
        this.i_suite = suite;
    }
}
