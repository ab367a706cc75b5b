/*
 * Turns a list of shipment estimates into size limits and display text. getMaxDim and getMaxWeight
 * look up each estimate's service code from its product number and keep the largest air or ground
 * limit in the requested unit system. getSummary builds the multi-line text shown for an estimate
 * from the request, the first estimate's shipment date, a weight total from a second request, and
 * any selected options. Several string arrays are indexed by enum ordinals, so their order must
 * match the enums.
 */
package com.zenvedex.mobileapp.api.models.estimates;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.pages.estimates.EstimatesConstants;
import com.zenvedex.mobileapp.utils.CustomTypefaceSpan;
import com.zenvedex.mobileapp.utils.TimeUtils;
import com.zenvedex.mobileapp.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreateEstimateResponse
{
    public List<ShipmentEstimate> shipmentEstimates;


    /**
     * Keeps the largest length limit across estimates, choosing the air or ground table by
     * transport mode and the imperial or metric value by isMetric. Estimates of any other mode are
     * skipped, and a null list or no match yields 0; limits of 100 and 120 give 120.
     */
    public float getMaxDim(boolean isMetric)
    {
        float max = 0;

        if (shipmentEstimates != null)
        {
            for (ShipmentEstimate shipmentEstimate : shipmentEstimates)
            {
                EstimatesConstants.ServiceCode serviceCode = EstimatesConstants.ServiceCode.fromProductNumber(shipmentEstimate.productNbr);
                if (shipmentEstimate.transportationMode == CommonTypes.TransportationMode.Air)
                {
                    final EstimatesConstants.MAX_VALUE maxValue = serviceCode.maxLengthAir;
                    max = Math.max(max, !isMetric ? maxValue.imperialMax : maxValue.metricMax);
                } else if (shipmentEstimate.transportationMode == CommonTypes.TransportationMode.Ground)
                {
                    final EstimatesConstants.MAX_VALUE maxValue = serviceCode.maxLengthGround;
                    max = Math.max(max, !isMetric ? maxValue.imperialMax : maxValue.metricMax);
                }
            }
        }

        return max;
    }

    /**
     * Same scan as getMaxDim, but over each service code's weight limits.
     */
    public float getMaxWeight(boolean isMetric)
    {
        float max = 0;

        if (shipmentEstimates != null)
        {
            for (ShipmentEstimate shipmentEstimate : shipmentEstimates)
            {
                EstimatesConstants.ServiceCode serviceCode = EstimatesConstants.ServiceCode.fromProductNumber(shipmentEstimate.productNbr);
                if (shipmentEstimate.transportationMode == CommonTypes.TransportationMode.Air)
                {
                    final EstimatesConstants.MAX_VALUE maxValue = serviceCode.maxWeightAir;
                    max = Math.max(max, !isMetric ? maxValue.imperialMax : maxValue.metricMax);
                } else if (shipmentEstimate.transportationMode == CommonTypes.TransportationMode.Ground)
                {
                    final EstimatesConstants.MAX_VALUE maxValue = serviceCode.maxWeightGround;
                    max = Math.max(max, !isMetric ? maxValue.imperialMax : maxValue.metricMax);
                }
            }
        }

        return max;
    }


    /**
     * Assembles the text line by line: origin postal code, destination post code, formatted
     * shipment date, package type and piece count, total weight, then an options line when any
     * option applies. request supplies the addresses, package type and options, while
     * imperialRequest supplies the weight; shipmentEstimates must hold at least one entry.
     */
    public String getSummary(Context context, CreateEstimateRequest request, CreateEstimateRequest imperialRequest)
    {
        String summary = "";

        summary = context.getString(R.string.estimates_from) + ": " + request.shipmentAddresses.originAddress.postalCode + "\n";
        // The destination country code is appended after the post code only when it differs from
        // the code in R.string.filter_code_canada.
        summary += context.getString(R.string.estimates_to) + ": " + request.shipmentAddresses.destinationAddress.postCode +
                (request.shipmentAddresses.destinationAddress.countryCode.equals(context.getString(R.string.filter_code_canada)) ? "" : " " + request.shipmentAddresses.destinationAddress.countryCode) +  "\n";


        SimpleDateFormat inputFormatter = TimeUtils.isoDateFormat();
        SimpleDateFormat outputFormatter = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault());
        String dateResult = "";

        // A date that fails to parse prints a stack trace and leaves dateResult empty, so the
        // subtitle is formatted with an empty date.
        try
        {
            Date date = inputFormatter.parse(shipmentEstimates.get(0).shipmentDate);
            dateResult = outputFormatter.format(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        SpannableString spannable = new SpannableString(context.getString(R.string.estimates_subtitle, dateResult));
        spannable.setSpan(new CustomTypefaceSpan(context, "Roboto-Light"), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        summary += spannable;


        summary += "\n" + context.getString(R.string.estimates_result_summary_details) + " ";


        // The package type label is read from user_package_type_responses at the ordinal of
        // packageTypeActual, so that array must list its labels in enum order.
        String[] packageTypesString = context.getResources().getStringArray(R.array.user_package_type_responses);
        summary += packageTypesString[request.packageTypeActual.ordinal()] + ", " + request.packages.size() + " " + context.getString(R.string.estimates_result_summary_pieces);

        DecimalFormatSymbols symbol = new DecimalFormatSymbols(Locale.ENGLISH);
        // Shows up to two decimals with a dot, e.g. 6.804 shows as 6.8 and 4.536 as 4.54.
        DecimalFormat df = new DecimalFormat("#.##", symbol);

        int uom = UserProfile.getUserProfile(context).defaultUnitOfMeasure;
        // A defaultUnitOfMeasure of 0 selects kilograms and label index 0 of uom_weight_api; any
        // other value selects pounds and index 1.
        if (uom == 0)
        {
            String kgString = context.getResources().getStringArray(R.array.uom_weight_api)[0].toLowerCase();
            summary += ", " + df.format(imperialRequest.getTotalWeightKG()) + " " + kgString;
        } else
        {
            String lbString = context.getResources().getStringArray(R.array.uom_weight_api)[1].toLowerCase();
            summary += ", " + df.format(imperialRequest.getTotalWeightLB()) + " " + lbString;
        }

        if ((request.shipmentServices != null && !request.shipmentServices.getSummaryString(context).trim().isEmpty()) // has service options
                ||
                (request.declaredShipmentValue != null && request.declaredShipmentValue > 0.0F) // or has a declared value
                ||
                request.hasSpecialHandling()) // Or has special handling options
        {
            summary += "\n" + context.getString(R.string.estimates_options) + ": ";

            String optionsText = "";

            // Printed whenever non-null, so a declared value of 0 still appears if service options
            // or special handling opened the options line.
            if (request.declaredShipmentValue != null) // Declared value
            {
                optionsText = context.getString(R.string.estimates_declared_value) + ": $" + Utils.formatTwoDecimalString("" + request.declaredShipmentValue);
            }

            // Each later item gets a leading ", " only when text already precedes it, so a
            // declared value plus special handling reads as the value, a comma, then the handling
            // label.
            optionsText += (request.shipmentServices == null || request.shipmentServices.getSummaryString(context).isEmpty() ? "" :
                    (optionsText.isEmpty() ? "" : ", ") + request.shipmentServices.getSummaryString(context));

            optionsText += (request.hasSpecialHandling() ? ((optionsText.isEmpty() ? "" : ", ") + context.getString(R.string.estimates_handling)) : "");

            if (!optionsText.isEmpty())
            {
                summary += optionsText;
            }

        }


        return summary;
    }

}
