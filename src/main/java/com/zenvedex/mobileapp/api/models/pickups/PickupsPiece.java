/*
 * Persists the individual pieces of a pickup, each row pointing at its PickupsHistory row through
 * the pickupsHistory column. Pieces are removed by age or by parent pickup and listed per pickup,
 * and every parent lookup compares against the parent's database id.
 */
package com.zenvedex.mobileapp.api.models.pickups;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.data.ZenvedexModel;

import java.util.List;

@Table(name = "PickupsPiece")
public class PickupsPiece extends ZenvedexModel {

    @Column(name = "pickupsHistory")
    public PickupsHistory pickupsHistory;

    @Column(name = "pin")
    public String pin;

    @Column(name = "shipmentPin")
    public String shipmentPin;

    @Column(name = "scannedFromBarcode")
    public String scannedFromBarcode;

    @Column(name = "serviceType")
    public String serviceType;

    @Column(name = "weight")
    public float weight;

    @Column(name = "weightUnit")
    public String weightUnit;

    public PickupsPiece() {

    }

    /**
     * This deletes old PickupsPiece rows.
     */
    public static void delete(long time) {
        // Strictly less than, so a row stamped exactly at time is kept.
        new Delete().from(PickupsPiece.class).where("DatabaseCreationTime < ?", time).execute();
    }

    /**
     * Requires a non-null pickup; removes every piece whose stored parent id equals
     * pickup.getId().
     */
    public static void delete(PickupsHistory pickup) {
        new Delete().from(PickupsPiece.class).where("pickupsHistory = ?", pickup.getId()).execute();
    }

    public static List<PickupsPiece> getPieces(PickupsHistory pickup) {
        return new Select().from(PickupsPiece.class)
                .where("pickupsHistory = ?", pickup.getId())
                .execute();
    }

    @Override
    public String getIdColumn() {
        return "Id";
    }

    /**
     * Uses the numeric row id as text, so pieces are identified by Id rather than by pin; when
     * getId() returns null the value is the text "null".
     */
    @Override
    public String getIdValue() {
        return String.valueOf(getId());
    }
}
