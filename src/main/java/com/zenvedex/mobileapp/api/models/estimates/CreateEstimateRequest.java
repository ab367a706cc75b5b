/*
 * Collects the inputs of a shipment estimate through a fluent builder and exposes them as public
 * fields of the request. buildRequest copies each builder field across, then overwrites
 * totals.totalWeight with the plain sum of package weights. So totals must be set first, and the
 * PackageTotals passed in is changed in place. The package list feeds every weight helper:
 * getTotalWeight adds raw weights, while the KG and LB variants read weightUnit to convert each
 * piece. Special handling is detected from each package's packageServices flag and is recomputed
 * per package by updateSpecialHandlingInformation.
 */
package com.zenvedex.mobileapp.api.models.estimates;

import android.content.Context;

import com.zenvedex.mobileapp.api.models.CommonTypes;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class CreateEstimateRequest extends CommonTypes
{

    /**
     * Each setter stores its argument unchecked and returns the builder, so calls chain in any
     * order; fields left unset stay null, or false for upSell.
     */
    public static class CreateEstimateRequestBuilder
    {


        private List<PackageDetails> packages;
        private ShipmentAddresses shipmentAddresses;
        private ShipmentServices shipmentServices;
        private Float declaredShipmentValue;
        private String dimensionUnit;
        private String weightUnit;
        private String packageType;
        PackageType packageTypeActual;
        private PackageTotals totals;
        private boolean upSell;
        private Identification identification;

        public CreateEstimateRequestBuilder dimensionUnit(String dimensionUnit)
        {
            this.dimensionUnit = dimensionUnit;
            return this;
        }

        public CreateEstimateRequestBuilder weightUnit(String weightUnit)
        {
            this.weightUnit = weightUnit;
            return this;
        }

        public CreateEstimateRequestBuilder packages(List<PackageDetails> pieces)
        {
            this.packages = pieces;
            return this;
        }

        public CreateEstimateRequestBuilder shipmentAddresses(ShipmentAddresses shipmentAddresses)
        {
            this.shipmentAddresses = shipmentAddresses;
            return this;
        }

        public CreateEstimateRequestBuilder shipmentServices(ShipmentServices shipmentServices) {
            this.shipmentServices = shipmentServices;
            return this;
        }

        public CreateEstimateRequestBuilder declaredShipmentValue(Float declaredShipmentValue) {
            this.declaredShipmentValue = declaredShipmentValue;
            return this;
        }

        public CreateEstimateRequestBuilder packageType(String packageType) {
            this.packageType = packageType;
            return this;
        }

        public CreateEstimateRequestBuilder packageTypeActual(PackageType packageTypeActual) {
            this.packageTypeActual = packageTypeActual;
            return this;
        }


        public CreateEstimateRequestBuilder totals(PackageTotals totals)
        {
            this.totals = totals;
            return this;
        }

        public CreateEstimateRequestBuilder upSell(boolean upSell)
        {
            this.upSell = upSell;
            return this;
        }

        public CreateEstimateRequestBuilder identification(Identification identification) {
            this.identification = identification;
            return this;
        }

        /**
         * Builds a new request from the current builder state; the builder keeps its fields, so a
         * second call yields another request sharing the same list and totals objects.
         */
        public CreateEstimateRequest buildRequest()
        {
            CreateEstimateRequest createEstimateRequest = new CreateEstimateRequest();
            createEstimateRequest.packages = packages;

            createEstimateRequest.shipmentAddresses = shipmentAddresses;
            createEstimateRequest.shipmentServices = shipmentServices;
            createEstimateRequest.declaredShipmentValue = declaredShipmentValue;

            createEstimateRequest.dimensionUnit = dimensionUnit;
            createEstimateRequest.weightUnit = weightUnit;
            createEstimateRequest.packageType = packageType;
            createEstimateRequest.packageTypeActual = packageTypeActual;
            createEstimateRequest.identification = identification;
            createEstimateRequest.upSell = upSell;

            createEstimateRequest.totals = totals;
            // Must run after packages is copied, because getTotalWeight reads the request's own
            // list; totals must be non-null at this point.
            createEstimateRequest.totals.totalWeight = createEstimateRequest.getTotalWeight();
            return createEstimateRequest;
        }
    }

    public List<PackageDetails> packages;

    public ShipmentAddresses shipmentAddresses;
    public ShipmentServices shipmentServices;
    public Float declaredShipmentValue;

    public String dimensionUnit;
    public String weightUnit;

    public String packageType;

    public PackageType packageTypeActual;


    public PackageTotals totals;
    public Identification identification;
    public boolean upSell;


    /**
     * Adds piece weights as stored, with no unit conversion; a null or empty list gives 0.
     */
    public float getTotalWeight()
    {
        float f = 0;
        if (packages != null && packages.size() != 0) {
            for (PackageDetails pieceDetails : packages) {
                f += pieceDetails.weight;
            }
        }
        return f;
    }


    /**
     * Returns the total in kilograms: when weightUnit is exactly "KG" the weights add unchanged,
     * otherwise each is taken as pounds and scaled by 0.4536, e.g. pieces of 10 and 5 give 4.536 +
     * 2.268 = 6.804. weightUnit must be non-null whenever packages is non-empty.
     */
    float getTotalWeightKG()
    {
        float f = 0;
        if (packages != null && packages.size() != 0) {
            boolean isKgSelected = weightUnit.equals("KG");
            for (PackageDetails pieceDetails : packages) {
                final float weight;
                if (isKgSelected) {
                    weight = pieceDetails.weight;
                } else {
                    weight = pieceDetails.weight * .4536f;
                }
                f += weight;
            }
        }
        return f;
    }
    /**
     * Returns the total in pounds: with "KG" each piece is multiplied by 2.2046 and rounded up to
     * one decimal before summing, so 1 kg becomes 2.2046, then "2.3", then 2.3; with any other
     * unit the weights add unchanged.
     */
    float getTotalWeightLB()
    {

        float f = 0;
        if (packages != null && packages.size() != 0) {
            boolean isKgSelected = weightUnit.equals("KG");
            for (PackageDetails pieceDetails : packages) {
                float weight = pieceDetails.weight;
                if (isKgSelected) {
                    // English symbols keep the decimal separator a dot, so Float.parseFloat can
                    // read the formatted text back whatever the default locale.
                    DecimalFormatSymbols symbol = new DecimalFormatSymbols(Locale.ENGLISH);
                    DecimalFormat df = new DecimalFormat("0.#", symbol);
                    df.setRoundingMode(RoundingMode.UP);
                    weight = Float.parseFloat(df.format((float) (weight * 2.2046)));
                }
                f += weight;
            }

        }
        return f;
    }

    /**
     * Returns true at the first package whose packageServices is present with specialHandling set;
     * packages must be non-null because the loop has no guard.
     */
    boolean hasSpecialHandling()
    {
        for (PackageDetails packageDetails : packages) {
            if (packageDetails.packageServices != null && packageDetails.packageServices.specialHandling) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets each package work out its own special handling type from the shared shipment services
     * and the express flag; packages must be non-null.
     */
    public void updateSpecialHandlingInformation(Context context, boolean hasExpress)
    {
        for (PackageDetails packageDetails : packages) {
            packageDetails.calculateSpecialHandlingType(context, hasExpress, shipmentServices);
        }
    }



}
