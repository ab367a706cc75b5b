/*
 * Binds the fragment's view fields to views found by id in an inflated layout and attaches click
 * handlers that call the fragment's useCurrentLocation and manualClicked methods. inject must run
 * after the layout exists and before any of these fields are read. reset afterwards nulls every
 * field that inject filled.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.search.SearchListView;
import com.zenvedex.mobileapp.views.MultipurposeView;

public class SearchLocationFragment$$ViewInjector {
    /**
     * Each findRequiredView looks up one id in source; the quoted text names the field or method
     * that the lookup serves.
     */
    public static void inject(ButterKnife.Finder finder, final SearchLocationFragment target, Object source) {
        target.mPreferredLocationsAndManualLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_preferred_locations_and_manual, "field 'mPreferredLocationsAndManualLayout'");
        target.mPreferredLocationsContainer = (LinearLayout) finder.findRequiredView(source, R.id.layout_preferred_locations, "field 'mPreferredLocationsContainer'");
        target.mPreferredHomeMPV = (MultipurposeView) finder.findRequiredView(source, R.id.mpv_preferred_home, "field 'mPreferredHomeMPV'");
        target.mPreferredWorkMPV = (MultipurposeView) finder.findRequiredView(source, R.id.mpv_preferred_work, "field 'mPreferredWorkMPV'");
        target.mPreferredOtherMPV = (MultipurposeView) finder.findRequiredView(source, R.id.mpv_preferred_other, "field 'mPreferredOtherMPV'");
        // One lookup serves both the mUseLocation field and the click handler, so both refer to
        // the same view.
        View view = finder.findRequiredView(source, R.id.layout_usecurrentlocation, "field 'mUseLocation' and method 'useCurrentLocation'");
        target.mUseLocation = (RelativeLayout) view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // runs useCurrentLocation once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.useCurrentLocation();
            }
        });
        target.mRecentAddressesTitle = (TextView) finder.findRequiredView(source, R.id.tv_recent_addresses, "field 'mRecentAddressesTitle'");
        target.listviewSearch = (SearchListView) finder.findRequiredView(source, R.id.lv_searchresults, "field 'listviewSearch'");
        target.mEnterManuallyContainer = (RelativeLayout) finder.findRequiredView(source, R.id.layout_searchresult_manual, "field 'mEnterManuallyContainer'");
        // The manual-entry text view is not kept in a field; only its click handler is bound, and
        // it forwards to manualClicked.
        finder.findRequiredView(source, R.id.tv_searchresult_manual, "method 'manualClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.manualClicked();
            }
        });
    }

    /**
     * Nulls the same nine fields that inject assigned, so the fragment stops holding its views;
     * the click listeners set on those views are left in place.
     */
    public static void reset(SearchLocationFragment target) {
        target.mPreferredLocationsAndManualLayout = null;
        target.mPreferredLocationsContainer = null;
        target.mPreferredHomeMPV = null;
        target.mPreferredWorkMPV = null;
        target.mPreferredOtherMPV = null;
        target.mUseLocation = null;
        target.mRecentAddressesTitle = null;
        target.listviewSearch = null;
        target.mEnterManuallyContainer = null;
    }
}
