/*
 * Builds the ordered list of filter choices for the locator. Each location-type option pairs a
 * label resolved from resources, an icon drawable and a fixed serialized string, and is built
 * through createFilterOption. Two trailing options, open and favourites, carry an empty serialized
 * string and use the three-argument FilterOption constructor. The list order is the order of the
 * add calls.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.content.Context;
import android.content.res.Resources;

import com.zenvedex.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class LocatorFilterOptions {

    /**
     * Fixed serialized text for each location type. Unlike the labels, it does not change with the
     * display language.
     */
    private static final String DropboxSerialized = "Drop Box";
    private static final String ShippingAgentSerialized = "Shipping Agent";
    private static final String ShippingCentreSerialized = "Shipping Centre";
    private static final String StaplesSerialized = "Staples";
    private static final String MichaelsSerialized = "Michaels";
    private static final String PudoSerialized = "PUDO";
    private static final String QuickStopAgentSerialized = "Quick Stop Agent";
    private static final String QuickDropKioskSerialized = "Quick Drop Kiosk";
    private static final String QuickSetupKioskSerialized = "Quick Setup Kiosk";
    private static final String QsPickupLockerSerialized = "QS Pickup Locker";
    private static final String QuickStopPopupSerialized = "Quick Stop Popup";
    private static final String MobileQuickStopSerialized = "Mobile Quick Stop";
    private static final String RetailPopupSerialized = "Retail Popup";
    private static final String BestBuy = "Best Buy";
    private static final String PenguinPickUp = "PenguinPickUp";
    private static final String Smarthub = "Smarthub";

    /**
     * The label is resolved when this runs, so it follows the locale of the given Resources at
     * build time. false is passed as the fourth argument for every type option.
     */
    private static FilterOption createFilterOption(Resources resources, int strId, int resId, String serialized) {
        return new FilterOption(resources.getString(strId), resId, serialized, false);
    }

    /**
     * Returns a new list on each call: 16 type options followed by the open and favourites
     * entries, 18 in all.
     */
    public static List<FilterOption> buildFilterOptions(Context context) {
        Resources resources = context.getResources();
        List<FilterOption> options = new ArrayList<FilterOption>();

        options.add(
            createFilterOption(resources, R.string.location_filter_dropbox, R.drawable.ic_drop_ship,
                               "Drop Box"));

        options.add(
            createFilterOption(resources, R.string.location_filter_shippingagent, R.drawable.ic_shipping_agent,
                               ShippingAgentSerialized));
        options.add(createFilterOption(resources, R.string.location_filter_shippingcenter,
                                       R.drawable.ic_puro_centre, ShippingCentreSerialized));
        options.add(
            createFilterOption(resources, R.string.location_filter_staples, R.drawable.ic_staples,
                               StaplesSerialized));
        options.add(
            createFilterOption(resources, R.string.location_filter_michaels, R.drawable.ic_michaels,
                               MichaelsSerialized));
        options.add(
            createFilterOption(resources, R.string.location_filter_pudo, R.drawable.ic_pudo, PudoSerialized));
        options.add(createFilterOption(resources, R.string.location_filter_Quick_Stop_Agent,
                                       R.drawable.ic_quick_stop_agent, QuickStopAgentSerialized));
        options.add(createFilterOption(resources, R.string.location_filter_quick_drop_kiosk,
                                       R.drawable.ic_quick_drop_kiosk, QuickDropKioskSerialized));
        options.add(createFilterOption(resources, R.string.location_filter_quick_setup_kiosk,
                                       R.drawable.ic_quick_setup_kiosk, QuickSetupKioskSerialized));
        options.add(createFilterOption(resources, R.string.location_filter_quick_stop_pickup_locker,
                                       R.drawable.ic_quick_stop_pickup_locker, QsPickupLockerSerialized));
        options.add(createFilterOption(resources, R.string.location_filter_quick_stop_popup,
                                       R.drawable.ic_quick_stop_popup, QuickStopPopupSerialized));
        options.add(createFilterOption(resources, R.string.location_filter_Mobile_Quick_Stop,
                                       R.drawable.ic_quick_mobile, MobileQuickStopSerialized));
        options.add(
            createFilterOption(resources, R.string.location_filter_retail_popup, R.drawable.ic_kiosk,
                               RetailPopupSerialized));
        options.add(
            createFilterOption(resources, R.string.location_filter_best_buy, R.drawable.ic_bestbuy, BestBuy));
        options.add(
            createFilterOption(resources, R.string.location_filter_penguin_pickup, R.drawable.ic_penguin,
                               PenguinPickUp));
        options.add(
            createFilterOption(resources, R.string.location_filter_smarthub, R.drawable.ic_smarthub, Smarthub));
        // Unlike the type options, these two entries carry an empty serialized string and are
        // built without the false argument.
        options.add(new FilterOption(resources.getString(R.string.location_filter_open),
            R.drawable.img_locator_open, ""));

        options.add(new FilterOption(resources.getString(R.string.location_filter_favourites),
            R.drawable.img_locator_favourite, ""));

        return options;
    }
}
