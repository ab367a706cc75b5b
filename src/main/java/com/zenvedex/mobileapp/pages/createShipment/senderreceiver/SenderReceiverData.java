/*
 * Holds one sender's or receiver's contact, phone and address fields for shipment creation, with
 * simple getters and setters. A partly filled instance can be built from a Bundle, and one-line
 * address text can be formatted from the stored parts. No field is checked or normalised, so any
 * value may be null until a setter assigns it.
 */
package com.zenvedex.mobileapp.pages.createShipment.senderreceiver;

import android.os.Bundle;

public class SenderReceiverData {

    /**
     * Bundle keys that fromBundle reads, so callers putting extras must use these same constants.
     */
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String PHONE_NUMBER = "phoneNumber";
    private String addressLine2;
    private String city;
    private String company;
    private String country;
    private String email;
    /**
     * Stays false unless setEmailUpdates changes it; fromBundle does not touch it.
     */
    private boolean emailUpdates = false;
    private String ext;
    private String formattedContactAddress;
    private String name;
    // ADDRESS
    private String neighborhood;
    //PHONE
    private String phoneAreaCode;
    private String phoneCountryCode;
    private String phoneNumber;
    private String postalCode;
    private String stateProvince;
    private String streetName;
    private String streetNum;

    public SenderReceiverData() {
    }

    /**
     * Copies only the name, phone number and email entries, so every address field, the company,
     * the extension and the phone codes stay null, and emailUpdates stays false. A key missing
     * from the bundle leaves its field null.
     */
    public static SenderReceiverData fromBundle(Bundle bundle) {
        SenderReceiverData senderReceiverData = new SenderReceiverData();
        senderReceiverData.name = bundle.getString(NAME);
        senderReceiverData.phoneNumber = bundle.getString(PHONE_NUMBER);
        senderReceiverData.email = bundle.getString(EMAIL);
        return senderReceiverData;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setPhoneAreaCode(String phoneAreaCode) {
        this.phoneAreaCode = phoneAreaCode;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    /**
     * Joins the parts with single spaces in this order, with postal code before province:
     * streetNum "12", streetName "King St", city "Toronto", postalCode "M5V", stateProvince "ON",
     * country "CA" gives "12 King St Toronto M5V ON CA". The trim only removes outer spaces.
     */
    public String getFullAddress() {
        return (streetNum + " " + streetName + " " + city + " " + postalCode + " " + stateProvince + " " + country).trim();
    }

    /**
     * City, province and postal code on one line, such as "Toronto, ON M5V 1A1"; missing parts are
     * left out.
     */
    public String getCityLine() {
        // With stateProvince null and postalCode "M5V 1A1", this builds " M5V 1A1", and the trim
        // leaves "M5V 1A1". With both null it becomes the empty string.
        String region = ((stateProvince == null ? "" : stateProvince) + " "
                + (postalCode == null ? "" : postalCode)).trim();
        if (city == null || city.isEmpty()) {
            return region;
        }
        // If city is "Toronto" and region is empty, only "Toronto" is returned, with no trailing
        // comma.
        return region.isEmpty() ? city : city + ", " + region;
    }

    /**
     * Null and "" both count as having no email, while a string of only spaces counts as having
     * one.
     */
    public boolean hasEmail() {
        return email != null && !email.isEmpty();
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getExt() {
        return ext;
    }

    public String getFormattedContactAddress() {
        return formattedContactAddress;
    }

    public String getName() {
        return name;
    }

    public String getPhoneAreaCode() {
        return phoneAreaCode;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public boolean isEmailUpdates() {
        return emailUpdates;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailUpdates(boolean emailUpdates) {
        this.emailUpdates = emailUpdates;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFormattedContactAddress(String formattedContactAddress) {
        this.formattedContactAddress = formattedContactAddress;
    }

    public void setName(String name) {
        this.name = name;
    }
}
