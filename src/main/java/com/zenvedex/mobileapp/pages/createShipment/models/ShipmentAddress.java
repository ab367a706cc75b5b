/*
 * Stores one address as a row in the ActiveAndroid table ShipmentAddresses. ShipmentRecord and
 * ShipmentTemplate reference it as their origin and destination. Each public field maps to the
 * column named in its annotation, and save and delete come from Model.
 */
package com.zenvedex.mobileapp.pages.createShipment.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ShipmentAddresses")
public class ShipmentAddress extends Model{

    @Column(name = "Name")
    public String name;

    @Column(name = "Company")
    public String company;

    @Column(name = "StreetNumber")
    public String streetNumber;

    @Column(name = "StreetName")
    public String streetName;

    /**
     * Queries must use the column name Address2, not the field name.
     */
    @Column(name = "Address2")
    public String addressLine2;

    @Column(name = "City")
    public String city;

    @Column(name = "StateProvince")
    public String stateProvince;

    @Column(name = "PostalCode")
    public String postalCode;

    @Column(name = "Country")
    public String country;

    @Column(name = "PhoneNumber")
    public String phoneNumber;

    @Column(name = "PhoneExt")
    public String ext;

    @Column(name = "PhoneCountryCode")
    public String phoneCountryCode;

    @Column(name = "PhoneAreaCode")
    public String phoneAreaCode;

    @Column(name = "Email")
    public String email;

    /**
     * Being a primitive, this is never stored as null and defaults to false for new rows.
     */
    @Column(name = "EmailUpdates")
    public boolean emailUpdates = false;
}
