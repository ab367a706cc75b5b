/*
 * Keeps a locally saved shipment keyed by its PIN. The account and both addresses are stored as
 * references to other Model rows. Static helpers find a record by PIN, purge rows older than a
 * cutoff and append identifiers, and the pieces are linked only by the matching PIN.
 */
package com.zenvedex.mobileapp.pages.createShipment.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;

import java.util.Date;
import java.util.List;

@Table(name = "ShipmentRecords")
public class ShipmentRecord extends Model{

    @Column(name = "ShipmentPIN")
    public String shipmentPIN;

    @Column(name = "Identifier")
    public String identifier;

    @Column(name = "PackageTypeValue")
    public String packageType;

    @Column(name = "Account")
    public BusinessAccount account;

    @Column(name = "OriginAddress")
    public ShipmentAddress originAddress;

    @Column(name = "DestinationAddress")
    public ShipmentAddress destinationAddress;

    @Column(name = "BillType")
    public String billToType;

    @Column(name = "CreatedDate")
    public Date createdDate;

    @Column(name = "LifecycleStatus")
    public String status;


    /**
     * Keeps identifiers as one comma-separated string and saves only when something is added. The
     * check is a substring match. For example, "A1" plus "B2" gives "A1,B2", but appending "1"
     * afterwards returns without change because "A1,B2" contains "1".
     */
    public static void appendIdentifier(ShipmentRecord model, String identifier) {
        if (model.identifier != null) {
            if (model.identifier.contains(identifier)) {
                return;
            } else {
                identifier = model.identifier + "," + identifier;
            }
        }
        model.identifier = identifier;
        model.save();
    }

    /**
     * executeSingle yields the first matching row, or null when no record has this PIN.
     */
    public static ShipmentRecord findByPin(String shipmentPIN) {
        return (ShipmentRecord)(new Select().from(ShipmentRecord.class).where("ShipmentPIN = ?", shipmentPIN).executeSingle());
    }

    /**
     * Deletes every record created before the cutoff. ActiveAndroid stores Date columns as epoch
     * milliseconds, so the timestamp must be in milliseconds too.
     */
    public static void delete(long timestamp){
        new Delete().from(ShipmentRecord.class).where("CreatedDate < ?", timestamp).execute();
    }

    /**
     * Queries the pieces table fresh on each call and returns an empty list when no piece shares
     * this PIN.
     */
    public List<ShipmentPiece> getPieces() {
        return (new Select().from(ShipmentPiece.class).where("ShipmentPIN = ?", this.shipmentPIN).execute());
    }
}
