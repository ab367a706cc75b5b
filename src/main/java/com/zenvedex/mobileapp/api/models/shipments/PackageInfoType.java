/*
 * Holds a party's contact details for a package, along with an inner Address made of separate
 * line, unit, building and code fields.
 */
package com.zenvedex.mobileapp.api.models.shipments;

public class PackageInfoType {
    public String contactName;
    public String companyName;
    public String department;
    public String phoneNumber;
    public String phoneExtension;
    public boolean isResidental;
    public boolean beyondPoint;

    public class Address {

        public String addressType;
        public String floorNumber;
        public String streetNumber;
        public String addressLine1;
        public String addressLine2;
        public String addressLine3;
        public String poBox;
        public String countryCode;
        public String provinceStateCode;
        public String city;
        public String postalCode;
        public String poPostalCode;
        public String companyPostalCode;
        public String cityCode;
        public String building;
        public String unitSuiteApt;

    }

    /**
     * Not initialised here, so it stays null until assigned; Address is a non-static inner class
     * and needs an enclosing PackageInfoType to be constructed.
     */
    public Address address;
}
