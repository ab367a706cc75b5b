/*
 * Stores a past estimate as an ActiveAndroid table row: addresses, account, package type, the
 * summary text and flattened option fields. Pieces live in a separate PiecesHistory table linked
 * back by its estimate column and are read through getPieces. The two setShipmentServices
 * overloads fill the option columns from either the API services model or ServiceOptionsData, with
 * different rules for keeping or overwriting existing values. getLastEstimates reads recent rows,
 * newest first.
 */
package com.zenvedex.mobileapp.api.models.estimates;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions.ServiceOptionsData;

import java.util.Date;
import java.util.List;

@Table(name = "EstimatesHistory")
public class EstimatesHistory extends Model
{

    @Column(name = "requestDate")
    public Date requestDate;

    @Column(name = "shippingDate")
    public Date shippingDate;

    @Column(name = "account")
    public BusinessAccount account;

    @Column(name = "fromAddressCity")
    public String fromAddressCity;

    @Column(name = "fromAddressPostalCode")
    public String fromAddressPostalCode;

    @Column(name = "fromAddressStreetName")
    public String fromAddressStreetName;

    @Column(name = "fromAddressProvince")
    public String fromAddressProvince;

    @Column(name = "fromAddressCountry")
    public String fromAddressCountry;

    @Column(name = "toAddressCity")
    public String toAddressCity;

    @Column(name = "toAddressPostalCode")
    public String toAddressPostalCode;

    @Column(name = "toAddressStreetName")
    public String toAddressStreetName;

    @Column(name = "toAddressProvince")
    public String toAddressProvince;

    @Column(name = "toAddressCountry")
    public String toAddressCountry;


    @Column(name = "packageType")
    public CommonTypes.PackageType packageType;

    /**
     * Rows holding -1 here are skipped by getLastEstimates.
     */
    @Column(name = "packageTypeId")
    public int packageTypeId;

    @Column(name = "billType")
    public String billToType;

    @Column(name = "summaryString")
    public String summaryString;

    /* Options */

    @Column(name = "SaturdayDelivery")
    public boolean saturdayDelivery;

    @Column(name = "holdForPickup")
    public boolean holdForPickup;

    @Column(name = "signatureRequiredIntl")
    public ShipmentServices.SignatureRequired signatureRequiredIntl;

    @Column(name = "signatureRequiredDom")
    public ShipmentServices.SignatureRequired signatureRequiredDom;

    @Column(name = "expressChecue")
    public ExpressCheque.MethodOfPayment expressCheque;

    @Column(name = "chequeAmount")
    public float chequeAmount;

    @Column(name = "dangerousGoodsClassification")
    public DangerousGoods.Classification dangerousGoodsClassification;

    @Column(name = "dangerousGoodsTransportation")
    public CommonTypes.TransportationMode dangerousGoodsTransportation;

    @Column(name = "signatureRequired")
    public boolean signatureRequired;

    @Column(name = "healthCare")
    public boolean healthCare;

    @Column(name = "declaredValue")
    public float declaredValue;


    /**
     * Queries the whole table rather than rows tied to this instance: newest requestDate first,
     * rows with packageTypeId -1 excluded, and at most count rows.
     */
    public List<EstimatesHistory> getLastEstimates(int count)
    {
        return new Select().from(EstimatesHistory.class).orderBy("requestDate DESC").where("packageTypeId != ?", -1).limit(count).execute();
    }

    /**
     * Returns the PiecesHistory rows whose estimate column references this row.
     */
    public List<PiecesHistory> getPieces()
    {
        return getMany(PiecesHistory.class, "estimate");
    }

    /**
     * Copies only values that are present, so a null field keeps the column's current value;
     * holdForPickup is written only when true and so is never cleared here. The express cheque
     * method and amount, and the dangerous goods classification and mode, are copied in pairs.
     * Null input changes nothing.
     */
    public void setShipmentServices(ShipmentServices shipmentServices) {
        if (shipmentServices != null) {
            if (shipmentServices.saturdayDelivery != null) {
                saturdayDelivery = shipmentServices.saturdayDelivery;
            }
            if (shipmentServices.signatureRequiredIntl != null) {
                signatureRequiredIntl = shipmentServices.signatureRequiredIntl;
            }
            if (shipmentServices.signatureRequiredDom != null) {
                signatureRequiredDom = shipmentServices.signatureRequiredDom;
            }

            if (shipmentServices.expressCheque != null) {
                expressCheque = shipmentServices.expressCheque.methodOfPayment;
                chequeAmount = shipmentServices.expressCheque.amount;
            }

            if (shipmentServices.dangerousGoods != null) {
                dangerousGoodsClassification = shipmentServices.dangerousGoods.classification;
                dangerousGoodsTransportation = shipmentServices.dangerousGoods.transportationMode;
            }

            if (shipmentServices.holdForPickup) {
                holdForPickup = shipmentServices.holdForPickup;
            }

        }
    }

    /**
     * Unlike the other overload, this one overwrites: saturdayDelivery is reset to false, and
     * hold, signature and healthcare are taken as given. The signature enums, cheque and dangerous
     * goods columns are left untouched.
     */
    public void setShipmentServices(ServiceOptionsData serviceOptionsData) {
        if (serviceOptionsData != null) {

            saturdayDelivery = false;
            holdForPickup = serviceOptionsData.isHoldForPickup();
            signatureRequired = serviceOptionsData.isSignatureRequired();
            healthCare = serviceOptionsData.isHealthcare();
            // An empty declared value keeps the previous value; non-numeric text makes
            // Float.parseFloat throw NumberFormatException, and getDeclaredValue must be non-null.
            if (!serviceOptionsData.getDeclaredValue().isEmpty()) {
                this.declaredValue = Float.parseFloat(serviceOptionsData.getDeclaredValue());
            }
        }
    }

}
