/*
 * Assigns a ShipmentDetailsCard's four detail labels and reference row from views found by id in
 * the given source, and reset nulls all five fields. Lookups are optional, so an id missing from
 * the source leaves its field null instead of failing, and ShipmentDetailsCard checks for those
 * nulls before use.
 */
package com.zenvedex.mobileapp.views.cards;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class ShipmentDetailsCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ShipmentDetailsCard target, Object source) {
    target.serviceText = (RobotoTextView) finder.findOptionalView(source, R.id.tv_shipmentdetails_service);
    target.weightText = (RobotoTextView) finder.findOptionalView(source, R.id.tv_shipmentdetails_weight);
    target.dateText = (RobotoTextView) finder.findOptionalView(source, R.id.tv_shipmentdetails_date);
    target.referenceText = (RobotoTextView) finder.findOptionalView(source, R.id.tv_shipmentdetails_reference);
    target.referenceRow = (LinearLayout) finder.findOptionalView(source, R.id.layout_shipmentdetails_reference);
  }

  public static void reset(ShipmentDetailsCard target) {
    target.serviceText = null;
    target.weightText = null;
    target.dateText = null;
    target.referenceText = null;
    target.referenceRow = null;
  }
}
