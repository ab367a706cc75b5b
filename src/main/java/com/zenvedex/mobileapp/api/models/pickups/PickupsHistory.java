/*
 * Persists one scheduled pickup per row, keyed by its confirmation number. Each row holds package
 * counts, weights, units and transport modes for the domestic, international and US lanes, plus
 * supply requests, timing, contact and address details. The static helpers drop rows older than a
 * cutoff, list newer rows ordered by pickup start, and fetch one row by confirmation number.
 * delete and getHistory both compare the DatabaseCreationTime column with strict inequalities, so
 * calling both with the same cutoff t neither deletes nor returns a row stamped exactly t.
 */
package com.zenvedex.mobileapp.api.models.pickups;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.data.ZenvedexModel;

import java.util.List;

@Table(name = "PickupsHistory")
public class PickupsHistory extends ZenvedexModel {

    @Column(name = "eventID")
    public long eventID;

    @Column(name = "ConfirmationNumber")
    public String confNumber;

    @Column(name = "pickupStartTimeLong")
    public long pickupStartTimeLong;

    @Column(name = "phoneNumber")
    public String phoneNumber;

    @Column(name = "totalDomesticPackages")
    public int totalDomesticPackages;

    @Column(name = "totalDomesticWeight")
    public float totalDomesticWeight;

    @Column(name = "totalIntlPackages")
    public int totalIntlPackages;

    @Column(name = "totalIntlWeight")
    public float totalIntlWeight;

    @Column(name = "totalUSPackages")
    public int totalUSPackages;

    @Column(name = "totalUSWeight")
    public float totalUSWeight;

    @Column(name = "domesticUnitOfMeasure")
    public PickupShipments.WeightUnit unitOfMeasureDomestic;

    @Column(name = "intlUnitOfMeasure")
    public PickupShipments.WeightUnit unitOfMeasureIntl;

    @Column(name = "USUnitOfMeasure")
    public PickupShipments.WeightUnit unitOfMeasureUS;

    @Column(name = "domesticTransportationMode")
    public ShipmentSummary.Mode transportationModeDomestic;

    @Column(name = "intlTransportationMode")
    public ShipmentSummary.Mode transportationModeIntl;

    @Column(name = "USTransportationMode")
    public ShipmentSummary.Mode transportationModeUS;

    /**
     * Boxed Boolean, so each supply request flag can also be null when it was never set.
     */
    @Column(name = "supplyRequestsPack")
    public Boolean supplyRequestsPack;

    @Column(name = "supplyRequestsEnvelope")
    public Boolean supplyRequestsEnvelope;

    @Column(name = "supplyRequestsLabelope")
    public Boolean supplyRequestsLabelope;

    @Column(name = "pickupDate")
    public String pickupDate;

    @Column(name = "startTime")
    public String startTime;

    @Column(name = "endTime")
    public String endTime;

    @Column(name = "personalReminder")
    public String personalReminderTime;

    @Column(name = "addressCompanyName")
    public String companyName;

    @Column(name = "contactsCompanyName")
    public String contactsCompanyName;

    @Column(name = "name")
    public String name;

    @Column(name = "lastName")
    public String lastName;

    @Column(name = "addressStreetAddress")
    public String streetAddress;

    @Column(name = "addressCity")
    public String city;

    @Column(name = "suiteNum")
    public String suiteNum;

    @Column(name = "streetType")
    public String streetType;

    @Column(name = "streetNum")
    public String streetNum;

    @Column(name = "direction")
    public String direction;

    @Column(name = "addressProvince")
    public String province;

    @Column(name = "addressPostalCode")
    public String postalCode;

    @Column(name = "addressCountry")
    public String country;

    @Column(name = "pickupDetails")
    public String pickupDetails;

    @Column(name = "streetSuffix")
    public String addressSuffix;


    public PickupsHistory() {

    }

    /**
     * Removes rows whose DatabaseCreationTime is strictly less than time, so a row stamped exactly
     * at time survives.
     */
    public static void delete(long time) {
        new Delete().from(PickupsHistory.class).where("DatabaseCreationTime < ?", time).execute();
    }

    /**
     * Returns rows whose DatabaseCreationTime is strictly greater than the argument, so the
     * argument acts as a lower bound; results run from the earliest to the latest
     * pickupStartTimeLong.
     */
    public static List<PickupsHistory> getHistory(long currentTime) {
        return new Select()
                .from(PickupsHistory.class)
                .where("DatabaseCreationTime > ?", (currentTime))
                .orderBy("pickupStartTimeLong ASC")
                .execute();
    }

    /**
     * Looks up a single row by confirmation number; executeSingle yields that row, or null when
     * none matches.
     */
    public static PickupsHistory getPickupHistoryInformation(String confNumber) {
        return new Select().from(PickupsHistory.class).where("ConfirmationNumber = ?", confNumber).executeSingle();
    }

    /**
     * Names ConfirmationNumber as the identifying column, which matches getIdValue returning
     * confNumber.
     */
    @Override
    public String getIdColumn() {
        return "ConfirmationNumber";
    }

    @Override
    public String getIdValue() {
        return confNumber;
    }
}
