/*
 * Holds the delivery options chosen for a shipment and turns them into a short localized summary;
 * holdForPickup is also read by PackageDetails when it picks a special handling type.
 */
package com.zenvedex.mobileapp.api.models.estimates;

import android.content.Context;
import android.text.TextUtils;

import com.zenvedex.mobileapp.R;

import java.util.ArrayList;

public class ShipmentServices {

    public enum SignatureRequired {
        Yes,
        Assigned
    }

    public DangerousGoods dangerousGoods;

    public boolean holdForPickup;

    public SignatureRequired signatureRequiredDom;

    public SignatureRequired signatureRequiredIntl;

    public ExpressCheque expressCheque;

    public Boolean   saturdayDelivery;


    /**
     * Adds labels in a fixed order, with one signature label if either the domestic or the
     * international option is set. A null saturdayDelivery counts as false, and the result is an
     * empty string when no option is set.
     */
    public String getSummaryString(Context context){

        ArrayList<String> tags =new ArrayList<>();
        if (holdForPickup) {
            tags.add(context.getString(R.string.estimates_hold_for_pickup));
        } if (expressCheque != null) {
            tags.add(context.getString(R.string.estimates_express_cheque));
        }if (dangerousGoods != null) {
            tags.add(context.getString(R.string.estimates_dangerous));
        }if (signatureRequiredDom != null || signatureRequiredIntl != null) {
            tags.add(context.getString(R.string.estimates_signature));
        }if (saturdayDelivery != null ? saturdayDelivery : false) {
            tags.add(context.getString(R.string.estimates_saturday_delivery));
        }

        String result = TextUtils.join(", ", tags.toArray());
        return result;
    }
}
