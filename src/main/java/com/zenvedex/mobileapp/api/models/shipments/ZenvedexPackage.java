/*
 * Persists a tracked package, identified by its Pin column, together with status, dates,
 * authentication details and links to its shipment and scan events. Static loaders find one
 * package by pin or reference, list all packages, and build the tracking list from favourites
 * first and recently tracked entries after, with each lookup going through load. Scan events
 * travel in the in-memory scanEvents list: saveScanEvents replaces the stored rows for the
 * shipment pin with that list, and hasSignatureAvailable inspects only the in-memory list.
 */
package com.zenvedex.mobileapp.api.models.shipments;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.SerializedName;
import com.zenvedex.mobileapp.data.ZenvedexModel;
import com.zenvedex.mobileapp.pages.favourites.FavouriteHistory;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedHistory;
import com.zenvedex.mobileapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Packages")
public class ZenvedexPackage extends ZenvedexModel {

    /**
     * Has no column annotation, so this flag is not stored and reads false on rows loaded from the
     * database.
     */
    public boolean isAuthenticated;

    /**
     * JSON key pin fills packagePin and JSON key packagePin fills pin, so the two names are
     * swapped between the JSON and these fields; pin is the identifying column.
     */
    @SerializedName("pin")
    @Column(name = "PackagePin")
    public String packagePin;

    @Column(name = "Shipment")
    public String shipmentPin;

    @SerializedName("packagePin")
    @Column(name = "Pin")
    public String pin;

    @Column(name = "Reference")
    public String reference;

    @Column(name = "Nickname")
    public String nickname;

    @Column(name = "Notes")
    public String notes;

    @Column(name = "PackageLifeCycleStatus")
    public String packageLifeCycleStatus;

    @Column(name = "ServiceDate")
    public String serviceDate;

    @Column(name = "LatestEventDate")
    @SerializedName("latestEventGmtDateTime") // Take latest date in GMT
    public String latestEventDate;

    @Column(name = "EstimatedDeliveryDate")
    public String estimatedDeliveryDate;

    @Column(name = "ActualDeliveryDateTime")
    public String actualDeliveryDateTime;

    @Column(name = "DeliverBy")
    public String deliverBy;

    @Column(name = "HoldForPickupLocationId")
    public String holdForPickupLocationId;

    @Column(name = "ShipmentServiceDescription")
    public String shipmentServiceDescription;

    @Column(name = "AuthAccountNumber")
    public String authAccountNumber;

    @Column(name = "AuthOriginPostalCode")
    public String authOriginalPostalCode;

    @Column(name = "AuthDestinationPostalCode")
    public String authDestinationPostalCode;

    @Column(name = "AttentionCode")
    public String attentionCode;

    @Column(name = "ImageUrl")
    public String imageUrl;

    /**
     * Not a column; it is filled from JSON and read by saveScanEvents and hasSignatureAvailable,
     * so it is null on packages loaded from the database.
     */
    public List<ScanEvent> scanEvents;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public List<ScanEvent> getScanEvents() {
        // Queries by shipment pin, so every package that shares a shipment sees the same stored
        // events.
        return new Select().from(ScanEvent.class).where("ShipmentPin = ?", shipmentPin).execute();
    }

    public Shipment getShipment() {
        return Shipment.load(shipmentPin);
    }

    /**
     * Tries the Pin column first and falls back to Reference, so a search by either value finds
     * the package; returns null when neither matches.
     */
    public static ZenvedexPackage load(String pin) {
        ZenvedexPackage pkg = new Select().from(ZenvedexPackage.class).where("Pin = ?", pin).executeSingle();
        if (pkg == null) {
            pkg = new Select().from(ZenvedexPackage.class).where("Reference = ?", pin).executeSingle();
        }
        return pkg;
    }

    public static List<ZenvedexPackage> loadAll() {
        // Highest DatabaseCreationTime first.
        return new Select().from(ZenvedexPackage.class).orderBy("DatabaseCreationTime DESC").execute();
    }

    /**
     * Matches the PackagePin column, not the Pin column used as the identifier.
     */
    public static void delete(String packagePin) {
        new Delete().from(ZenvedexPackage.class).where("PackagePin = ?", packagePin).execute();
    }

    /**
     * Retrieves the FavouriteHistory rows from the database that have been added since the specified time,
     * queries the ZenvedexPackage model, and returns a list of ZenvedexPackage.
     *
     * @return List of tracked favourites
     */
    public static List<ZenvedexPackage> loadFavourites(Context context) {
        // A favourite whose query matches no package by pin or reference adds null, so the
        // returned list can hold nulls.
        List<FavouriteHistory> favourites = FavouriteHistory.loadSince(Utils.getTrackingHistoryStartDate(context).getTime());

        // The lookups run inside one transaction; if one throws, success is never marked, and
        // endTransaction in finally still closes the transaction.
        ActiveAndroid.beginTransaction();

        List<ZenvedexPackage> zenvedexPackages = new ArrayList<>();

        try {
            for (FavouriteHistory favouriteHistory : favourites) {
                zenvedexPackages.add(ZenvedexPackage.load(favouriteHistory.query));
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        return zenvedexPackages;
    }

    /**
     * Retrieves the RecentlyTrackedHistory rows from the database that have been added since the specified time,
     * queries the ZenvedexPackage model, and returns a list of ZenvedexPackage.
     *
     * @return List of recently tracked
     */
    public static List<ZenvedexPackage> loadRecentlyTracked(Context context) {
        // Follows the same pattern as loadFavourites, so unmatched entries add null here too.
        List<RecentlyTrackedHistory> recentlyTrackedHistories = RecentlyTrackedHistory.getRecentSince(Utils.getTrackingHistoryStartDate(context).getTime());

        ActiveAndroid.beginTransaction();

        List<ZenvedexPackage> zenvedexPackages = new ArrayList<>();

        try {
            for (RecentlyTrackedHistory recentHistory : recentlyTrackedHistories) {
                zenvedexPackages.add(ZenvedexPackage.load(recentHistory.query));
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        return zenvedexPackages;
    }

    /**
     * Merges the Favourites and History package Searches
     * @param context persisted for history and favourites date
     * @return Merged results
     */
    public static List<ZenvedexPackage> loadTrackShipmentPackages(Context context) {
        List<ZenvedexPackage> zenvedexPackages = loadFavourites(context);

        List<ZenvedexPackage> history = loadRecentlyTracked(context);
        for (ZenvedexPackage p : history) {
            // Relies on the equality that ZenvedexModel defines, which is not shown here;
            // favourites come first and keep their order.
            if (!zenvedexPackages.contains(p)) {
                zenvedexPackages.add(p);
            }
        }

        return zenvedexPackages;
    }

    public void saveScanEvents() {
        // Without an in-memory list nothing is deleted or saved, so the stored events stay as they
        // were.
        if (scanEvents == null) {
            return;
        }

        // Delete any existing scan events
        List<ScanEvent> scanEvents = getScanEvents();
        // The local list of stored rows shadows the field; the save loop below uses
        // this.scanEvents for the events to write.
        for (ScanEvent scanEvent : scanEvents) {
            scanEvent.delete();
        }

        // Save scan events
        for (ScanEvent scanEvent : this.scanEvents) {
            // A null or empty shipmentPin leaves each event's own shipmentPin as it was parsed.
            if (shipmentPin != null && !shipmentPin.isEmpty()) {
                scanEvent.shipmentPin = shipmentPin;
            }

            scanEvent.save();
        }
    }

    @Override
    public String getIdColumn() {
        return "Pin";
    }

    @Override
    public String getIdValue() {
        return pin;
    }

    /**
     * True when any in-memory event has a scan detail flagged as signed that also carries an
     * image; a flag without an image does not count.
     */
    public boolean hasSignatureAvailable() {
        if (scanEvents != null) {
            for (ScanEvent scanEvent : scanEvents) {
                if (scanEvent.scanDetail != null && scanEvent.scanDetail.signatureAvailable && scanEvent.scanDetail.signatureImage != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
