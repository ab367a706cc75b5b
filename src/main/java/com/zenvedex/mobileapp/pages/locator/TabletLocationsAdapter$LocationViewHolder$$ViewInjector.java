/*
 * Copies six view references out of a location card into a LocationViewHolder's fields, and clears
 * them again. inject looks each id up through the ButterKnife finder on the given source and casts
 * the view to the field's type. reset sets the same six fields to null. The holder's constructor
 * calls ButterKnife.inject, which sets these fields before the constructor attaches its click
 * listener to favLocationLayout.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class TabletLocationsAdapter$LocationViewHolder$$ViewInjector {
    public TabletLocationsAdapter$LocationViewHolder$$ViewInjector() {
    }

    /**
     * findRequiredView fails with the quoted description when an id is absent from source, so all
     * six ids must exist in the card layout. A cast fails if the found view is not of the field's
     * class.
     */
    public static void inject(ButterKnife.Finder finder, final TabletLocationsAdapter.LocationViewHolder target, Object source) {
        target.favLocationLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_card_location_tab, "field 'favLocationLayout'");
        target.locationIcon = (ImageView) finder.findRequiredView(source, R.id.iv_card_location_tab, "field 'locationIcon'");
        target.locationName = (RobotoTextView) finder.findRequiredView(source, R.id.tv_card_location_tab_title, "field 'locationName'");
        target.locationDistance = (RobotoTextView) finder.findRequiredView(source, R.id.tv_card_location_distance, "field 'locationDistance'");
        target.locationAddress = (RobotoTextView) finder.findRequiredView(source, R.id.tv_card_location_tab_address, "field 'locationAddress'");
        target.locationHours = (RobotoTextView) finder.findRequiredView(source, R.id.tv_card_location_tab_opentimes, "field 'locationHours'");
    }

    /**
     * Only the holder's fields are cleared; the click listener already set on favLocationLayout
     * stays on that view.
     */
    public static void reset(TabletLocationsAdapter.LocationViewHolder target) {
        target.favLocationLayout = null;
        target.locationIcon = null;
        target.locationName = null;
        target.locationDistance = null;
        target.locationAddress = null;
        target.locationHours = null;
    }
}
