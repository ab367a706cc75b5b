/*
 * Persists a shipment keyed by pin, with status, product, dates and weights as columns;
 * authentication, api id, transport mode, addresses and package lists are kept only in memory.
 * load fetches a shipment by pin, and its packages are found by querying ZenvedexPackage rows
 * whose Shipment column holds this pin.
 */
package com.zenvedex.mobileapp.api.models.shipments;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.SerializedName;
import com.zenvedex.mobileapp.data.ZenvedexModel;

import java.util.List;

@Table(name = "Shipments")
public class Shipment extends ZenvedexModel {

    public boolean isAuthenticated;

    @SerializedName("id")
    public String apiId;

    @Column(name = "Pin")
    public String pin;

    @Column(name = "Status")
    public String status;

    @Column(name = "ProductDescription")
    public String productDescription;

    @Column(name = "ShipmentDate")
    public String shipmentDate;

    /**
     * Boxed Double, so a missing weight stays null rather than 0.
     */
    @Column(name = "WeightDeclared")
    public Double weightDeclared;

    @Column(name = "WeightNet")
    public Double weightNet;

    @Column(name = "WeightUnitOfMeasurement")
    public String weightUnitOfMeasurement;

    @Column(name = "ServiceDate")
    public String serviceDate;

    @Column(name = "OriginalEstimatedDeliveryDate")
    public String originalEstimatedDeliveryDate;

    public String transportMode;

    public AddressInformation destinationInformation;

    public AddressInformation originInformation;

    public List<ZenvedexPackage> packages;

    public List<ZenvedexPackage> packageSummaries;

    /**
     * Pre-creates the destination address so its fields can be read or set right away;
     * originInformation is left null.
     */
    public Shipment(){
        destinationInformation = new AddressInformation();
        destinationInformation.address = new Address();
    }

    public static Shipment load(String pin) {
        // A null pin returns null without running a query.
        if (pin == null) {
            return null;
        }

        return new Select().from(Shipment.class).where("Pin = ?", pin).executeSingle();
    }

    /**
     * Reads stored rows rather than the in-memory packages list, so the result reflects what was
     * saved with this pin as the shipment.
     */
    public List<ZenvedexPackage> getPackages() {
        return new Select().from(ZenvedexPackage.class).where("Shipment = ?", pin).execute();
    }

    public class Address {
        public String addressLine1;
        public String addressLine2;
        public String addressLine3;
        public String city;
        public String countryCode;
        public String postalCode;
        public String provinceStateCode;
        public String streetNumber;
    }

    public class AddressInformation {
        public Address address;
    }

    @Override
    public String getIdColumn() {
        return "Pin";
    }

    @Override
    public String getIdValue() {
        return pin;
    }
}
