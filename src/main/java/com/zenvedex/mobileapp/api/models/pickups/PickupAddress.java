/*
 * Plain holder for a pickup address, broken into separate street, unit, city, province and postal
 * code fields.
 */
package com.zenvedex.mobileapp.api.models.pickups;

public class PickupAddress {

    /**
     * An int, so an unset street number reads as 0, not null.
     */
    public int streetNbr;
    public String streetNbrSuffix;

    public String streetName;
    public String streetType;
    public String streetDirection;
    public String suiteNbr;
    public String floorNbr;
    public String additionalAddressInfo;

    public String city;
    public String provinceCode;
    public String postalCode;

    public PickupAddress() {

    }
}
