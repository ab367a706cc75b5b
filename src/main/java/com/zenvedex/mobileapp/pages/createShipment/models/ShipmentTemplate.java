/*
 * Saves a reusable shipment setup under a template name in the ShipmentTemplates table. Unlike
 * ShipmentRecord, it keeps the account as plain name and number strings, while the addresses stay
 * references to ShipmentAddress rows. Lookup is by template name, but the related reference row
 * and pieces are found by the stored ShipmentPIN.
 */
package com.zenvedex.mobileapp.pages.createShipment.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

@Table(name = "ShipmentTemplates")
public class ShipmentTemplate extends Model{

    @Column(name = "TemplateName")
    public String templateName;

    @Column(name = "ShipmentPIN")
    public String shipmentPIN;

    @Column(name = "Identifier")
    public String identifier;

    @Column(name = "PackageTypeValue")
    public String packageType;

    /**
     * Plain strings rather than a BusinessAccount reference, so a template does not depend on an
     * account row existing.
     */
    @Column(name = "AccountName")
    public String accountName;

    @Column(name = "AccountNumber")
    public String accountNumber;

    @Column(name = "OriginAddress")
    public ShipmentAddress originAddress;

    @Column(name = "DestinationAddress")
    public ShipmentAddress destinationAddress;

    @Column(name = "BillType")
    public String billToType;

    @Column(name = "ServiceID")
    public String serviceID;

    /**
     * Boxed Booleans, so each option can also be null when it was never set.
     */
    @Column(name = "IsSignatureRequired")
    public Boolean isSignatureRequired;

    @Column(name = "IsHoldForPickup")
    public Boolean isHoldForPickup;

    @Column(name = "IsHealthcare")
    public Boolean isHealthCare;

    @Column(name = "CreatedDate")
    public Date createdDate;

    @Column(name = "DeclaredValue")
    public String declaredValue;

    @Column(name = "LifecycleStatus")
    public String status;

    /**
     * Deletes only template rows. Reference rows with the same name need
     * ShipmentReference.deleteByTemplateName, and pieces are keyed by PIN.
     */
    public static void deleteByTemplateName(String templateName) {

        new Delete().from(ShipmentTemplate.class).where("TemplateName = ?", templateName).execute();
    }

    /**
     * Returns every template row with no filter or ordering.
     */
    public static List<ShipmentTemplate> getAll() {
        return (new Select().from(ShipmentTemplate.class).execute());
    }

    /**
     * Returns the first row with this name, or null when none exists.
     */
    public static ShipmentTemplate findByTemplateName(String templateName) {
        return (ShipmentTemplate)(new Select().from(ShipmentTemplate.class).where("TemplateName = ?", templateName).executeSingle());
    }

    /**
     * Looks up the reference by this template's PIN rather than its name, and returns the first
     * match or null.
     */
    public ShipmentReference getReference() {
        return (ShipmentReference)(new Select().from(ShipmentReference.class).where("ShipmentPIN = ?", this.shipmentPIN).executeSingle());
    }

    /**
     * Reads pieces fresh on each call by PIN, returning an empty list when none match.
     */
    public List<ShipmentPiece> getPieces() {
        return (new Select().from(ShipmentPiece.class).where("ShipmentPIN = ?", this.shipmentPIN).execute());
    }
}
