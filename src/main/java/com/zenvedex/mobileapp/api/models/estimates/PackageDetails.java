/*
 * Holds one package's dimensions, weight and handling flags for an estimate, and classifies the
 * package. calculateSpecialHandlingType converts metric input to inches and pounds and tests the
 * thresholds in a fixed order. It stores the first matching type in packageServices, or leaves
 * that field null when none applies, and getSummaryText later reads it. The validation methods
 * compare the stored values against EstimatesConstants limits for the unit system passed in.
 */
package com.zenvedex.mobileapp.api.models.estimates;

import android.content.Context;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.pages.estimates.EstimatesConstants;
import com.zenvedex.mobileapp.utils.Utils;

public class PackageDetails {


    private final static float SH_WEIGHT_LB = 70;
    private final static float SH_WEIGHT_KG = 31;
    private final static float SH_DIM_IN = 60; //inches
    private final static float SH_DIM_CM = 152;

    private final static float SH_TOTAL_DIM_IN = 165; //inches
    private final static float SH_TOTAL_DIM_CM = 419;

    private final static float flatPackageMaxLongestSideInIN = 18; // inches
    private final static float largeGirthInIN = 130;

    private final static float maxWeightInLB = 150;
    private final static float midWeightInLB = 50;
    private final static float maxGirthInIN = 165;
    private final static float overLimitMaxLongestSideInIN = 108;

    public Dimensions dimensions;

    public float weight;

    public PackageServices packageServices;

    public Boolean additionalHandling = false;

    public Boolean isMetric = false;

    private final static float flatPackageMaxDim = 2;
    private final static float oversizedMaxLongestSideInIN = 48;

    /**
     * Shortest of the three sides, read straight from the fields in whatever unit they were
     * entered; 0 when dimensions is null.
     */
    private float getMinDim()
    {
        if (dimensions != null)
            return Math.min(dimensions.length, Math.min(dimensions.width, dimensions.height));

        return 0;
    }

    /*
   Checks the total size, the smallest dimension and the largest dimension of the package
   against the limits of the chosen unit system.
   */
    public boolean areDimensionsValid(boolean isMetric) {
        // Uses the isMetric argument, which shadows the field of the same name, and any single
        // failed limit makes the result false.
        boolean invalid = false;

        if (isMetric) {
            invalid |= getPieceSize() > EstimatesConstants.IN_DEFAULT_OVERALL.metricMax;
            invalid |= getMinDim() < EstimatesConstants.CM_1.metricMax;
            invalid |= getMaxDim() > EstimatesConstants.IN_DEFAULT_GROUND.metricMax;
        } else {
            invalid |= getPieceSize() > EstimatesConstants.IN_DEFAULT_OVERALL.imperialMax;
            invalid |= getMinDim() < EstimatesConstants.IN_1.imperialMax;
            invalid |= getMaxDim() > EstimatesConstants.IN_DEFAULT_GROUND.imperialMax;
        }

        return !invalid;
    }

    /**
     * Works on local copies of weight and dimensions, so the metric conversion never changes the
     * stored values. A null services is replaced by a default instance, so holdForPickup is then
     * false.
     */
    public void calculateSpecialHandlingType(Context context, boolean residentialAddress, ShipmentServices services) {
        Dimensions dims = dimensions != null ? dimensions : new Dimensions();
        float   weight = this.weight;

        if (packageServices == null)
            packageServices = new PackageServices();

        if (services == null)
            services = new ShipmentServices();

        // thresholds below are in inches and pounds
        if (isMetric) {
            dims = Utils.convertDimensionsToInches(context, dims, "0.#");
            weight = Utils.convertKgToLb(context, this.weight, "0.#");
        }

        // The chain below is first-match-wins. A 60 lb package going to a residential address
        // without hold for pickup becomes ResidentialAreaHeavyweight, while the same package going
        // elsewhere becomes Oversized. A 20 x 10 x 2 in piece under 50 lb with no other flag
        // becomes FlatPackage.
        float totalSize = dims.totalSize();
        float maxDim    = dims.largestDimension();
        float minDim    = dims.shortestDimension();

        // Criteria #1
        if (weight > maxWeightInLB
                || (totalSize > maxGirthInIN)
                || maxDim > overLimitMaxLongestSideInIN)
            packageServices.specialHandlingType = CommonTypes.SpecialHandlingType.OverMaximumLimit.getValue();
            // Criteria #2
        else if (totalSize > largeGirthInIN && totalSize < maxGirthInIN)
            packageServices.specialHandlingType = CommonTypes.SpecialHandlingType.LargePackage.getValue();
            // Criteria #3
        else if (weight > midWeightInLB && weight <= maxWeightInLB && residentialAddress && !services.holdForPickup)
            packageServices.specialHandlingType = CommonTypes.SpecialHandlingType.ResidentialAreaHeavyweight.getValue();
            // Criteria #4
        else if (weight > midWeightInLB && weight <= maxWeightInLB
                || (maxDim > oversizedMaxLongestSideInIN && maxDim <= overLimitMaxLongestSideInIN))
            packageServices.specialHandlingType = CommonTypes.SpecialHandlingType.Oversized.getValue();
            // Criteria 5
        else if (additionalHandling)
            packageServices.specialHandlingType = CommonTypes.SpecialHandlingType.AdditionalHandling.getValue();
            // Criteria 6
        else if (maxDim > flatPackageMaxLongestSideInIN && minDim <= flatPackageMaxDim)
            packageServices.specialHandlingType = CommonTypes.SpecialHandlingType.FlatPackage.getValue();
        else
            packageServices.specialHandlingType = CommonTypes.SpecialHandlingType.None.getValue();

        packageServices.specialHandling = packageServices.specialHandlingType != CommonTypes.SpecialHandlingType.None.getValue();

        // Clearing packageServices when nothing applies means getSummaryText sees null rather than
        // an entry whose specialHandling is false.
        if (!packageServices.specialHandling)
            packageServices = null;
    }

    /**
     * Longest of the raw sides; 0 when dimensions is null.
     */
    public float getMaxDim() {
        if (dimensions != null)
            return Math.max(dimensions.length, Math.max(dimensions.width, dimensions.height));

        return 0;
    }

    /**
     * Delegates to Dimensions.totalSize on the unconverted values, so the result is in the entered
     * unit; 0 when dimensions is null.
     */
    public float getPieceSize() {
        return dimensions != null ? dimensions.totalSize() : 0;
    }

    /**
     * Builds a string such as the handling label, a comma, then " L unit x W unit x H unit". The
     * comma appears only when the label is present, and the result is empty when neither part
     * applies.
     */
    public String getSummaryText(Context context, String dimensionUnit, boolean getDimensions) {
        String output = "";
        if (packageServices != null && packageServices.specialHandling)
            output = context.getString(R.string.estimates_handling);

        if (getDimensions && dimensions != null) {
            if (!output.isEmpty())
                output += ",";

            output += " " + Utils.formatOneDecimal( dimensions.length + "") + " " + dimensionUnit;
            output += " x " + Utils.formatOneDecimal( dimensions.width + "") + " " + dimensionUnit;
            output += " x " + Utils.formatOneDecimal( dimensions.height + "") + " " + dimensionUnit;
        }

        return output;
    }

    /**
     * Requires dimensions to be non-null and in the unit chosen by isMetric; a longest side equal
     * to the envelope maximum still passes.
     */
    public boolean isEnvelopeRestrictionValid(boolean isMetric) {
        if (isMetric)
            return dimensions.largestDimension() <= EstimatesConstants.MY_OWN_ENVELOPE_MAX_LENGTH.metricMax;

        return dimensions.largestDimension() <= EstimatesConstants.MY_OWN_ENVELOPE_MAX_LENGTH.imperialMax;
    }

    public boolean isValidWeight(boolean isMetric, boolean hasValidServiceType70kg, boolean hasValidSpecialServices50kg) {
        // The 50 kg special-service limit takes precedence over the 70 kg service-type limit when
        // both flags are set. With neither flag set, the default maximum applies.
        EstimatesConstants.MAX_VALUE maxConstant =
                hasValidSpecialServices50kg
                        ? EstimatesConstants.LB_50
                        : hasValidServiceType70kg
                            ? EstimatesConstants.LB_70
                            : EstimatesConstants.LB_DEFAULT_WEIGHT;

        float weightMax = maxConstant.imperialMax;
        float weightMin = EstimatesConstants.LB_1.imperialMax;

        if (isMetric) {
            weightMax = maxConstant.metricMax;
            weightMin = EstimatesConstants.KG_1.metricMax;
        }

        // Both bounds are inclusive, and weight is compared as stored, so it must already be in
        // kilograms when isMetric is true and in pounds otherwise.
        return weightMin <= weight && weight <= weightMax;
    }
}
