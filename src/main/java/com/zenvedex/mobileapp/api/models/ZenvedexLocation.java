/*
 * Describes one location as plain public fields: identity, contact details, service flags,
 * distance and coordinates, plus nested records for its address, opening hours and drop-off times.
 * The nested classes carry only strings, and getAnalyticsAddress is the one method, combining the
 * name with the formatted street line.
 */
package com.zenvedex.mobileapp.api.models;

import com.zenvedex.mobileapp.utils.Utils;

public class ZenvedexLocation
{
    public String locationId;
    public String phoneNumber;
    public String locationType;
    public String depot;

    public String unicode;
    public String locationName;

    public boolean streetAccess;

    public boolean dangerousGoods;
    public boolean wheelChairAccess;
    public boolean holdForPickup;
    public boolean hasKiosk;

    public double radialDistanceInKM;
    public double latitude;
    public double longitude;

    public String gmtOffset;
    public String activatedDate;
    public String specialInstructionsEn;
    public String specialInstructionsFr;
    public String contactName;

    public Address address;
    public HoursOfOperation[] hoursOfOperation;
    public DropOffs[] dropOffs;

    /**
     * Joins locationName with the street line that Utils.formatStreetLine builds from address,
     * then turns every space into a hyphen. For example, name "Main Depot" and a street line of
     * "12 King St" give "Main-Depot-12-King-St". A null locationName appears as the text "null".
     */
    public String getAnalyticsAddress() {
        return (locationName + " " + Utils.formatStreetLine(address)).replace(" ", "-");
    }

    public static class Address
    {
        public String directionCode;
        public String floorNumber;
        public String streetName;
        public String streetType;
        public String streetNumber;
        public String streetNumberSuffix;
        public String suiteNumber;
        public String municipalityName;
        public String provinceCode;
        public String countryCode;
        public String postalCode;
    }

    public static class HoursOfOperation
    {
        public String day;
        public String open;
        public String close;
        public String openException;
        public String closeException;
    }

    public static class DropOffs
    {
        public String time;
        public String shippingProduct;
        public String dayType;
    }
}
