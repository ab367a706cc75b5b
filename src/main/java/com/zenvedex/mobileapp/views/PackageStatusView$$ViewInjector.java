/*
 * Binds the five text and image views that PackageStatusView reads and writes, looking each one up
 * by id in the inflated layout, and reset nulls all five. PackageStatusView calls inject from its
 * init step right after inflating, so every update method can rely on the fields being set.
 */
package com.zenvedex.mobileapp.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

/**
 * Init fields bindings
 */
public class PackageStatusView$$ViewInjector {

    public static  void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.views.PackageStatusView target, Object source) {
        View view;
        // findRequiredView fails when an id is missing and names the quoted field in its message,
        // so a layout lacking any of these views stops binding at that point.
        view = (View) finder.findRequiredView(source, R.id.tv_card_status, "field 'shipmentStatusText'");
        target.shipmentStatusText = (RobotoTextView) view;
        view = (View) finder.findRequiredView(source, R.id.img_card_statusicon, "field 'shipmentStatusIcon'");
        target.shipmentStatusIcon = (ImageView) view;
        view = (View) finder.findRequiredView(source, R.id.img_card_arrowdesc, "field 'shipmentStatusArrowDescription'");
        target.shipmentStatusArrowDescription = (ImageView) view;
        view = (View) finder.findRequiredView(source, R.id.tv_card_status_desc, "field 'shipmentStatusDescription'");
        target.shipmentStatusDescription = (RobotoTextView) view;
        view = (View) finder.findRequiredView(source, R.id.tv_trackinginfo_receivedby, "field 'receivedBy'");
        target.receivedBy = (RobotoTextView) view;
    }

    public static  void reset(com.zenvedex.mobileapp.views.PackageStatusView target) {
        target.shipmentStatusText = null;
        target.shipmentStatusIcon = null;
        target.shipmentStatusArrowDescription = null;
        target.shipmentStatusDescription = null;
        target.receivedBy = null;
    }

}
