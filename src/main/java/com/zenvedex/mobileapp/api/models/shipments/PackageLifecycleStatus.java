/*
 * Maps short status codes from tracking data to lifecycle states, and maps those states to
 * localized display strings. fromString matches the code exactly, and getDisplayText picks a
 * string resource for each state, grouping some states under one label.
 */
package com.zenvedex.mobileapp.api.models.shipments;

import android.content.Context;

import com.zenvedex.mobileapp.R;

public enum PackageLifecycleStatus {

    NONE("None"),
    DATA_RECEIVED("SDR"),
    PICKUP("POP"),
    PENDING("Pending"),
    INTRANSIT("INT"),
    ATTENTION("ATT"),
    DELIVERED("DEL"),
    VOID("Voided"),
    INDUCTED("IND"),
    OUTFORDELIVERY("OFD");

    public String text;

    PackageLifecycleStatus(String text) {
        this.text = text;
    }

    /**
     * Case-sensitive exact match on text; unknown or null input falls back to NONE, so "DEL" gives
     * DELIVERED while "del" gives NONE.
     */
    public static PackageLifecycleStatus fromString(String text) {
        for (PackageLifecycleStatus b : PackageLifecycleStatus.values()) {
            if (b.text.equals(text)) {
                return b;
            }
        }
        return PackageLifecycleStatus.NONE;
    }

    /**
     * PICKUP and INDUCTED share one label, as do INTRANSIT and OUTFORDELIVERY; NONE and VOID reach
     * the default branch and return an empty string without touching context.
     */
    public static String getDisplayText(Context context, PackageLifecycleStatus enumStatus) {
        int resId = -1;
        switch (enumStatus) {
            case DATA_RECEIVED:
                resId = R.string.tracking_info_created;
                break;
            case PICKUP:
            case INDUCTED:
                resId = R.string.tracking_info_picked_up;
                break;
            case PENDING:
                resId = R.string.tracking_info_pending;
                break;
            case INTRANSIT:
            case OUTFORDELIVERY:
                resId = R.string.tracking_info_in_transit;
                break;
            case DELIVERED:
                resId = R.string.tracking_info_delivered;
                break;
            case ATTENTION:
                resId = R.string.tracking_info_attention;
                break;
            default:
                return "";
        }
        return context.getString(resId);
    }
}
