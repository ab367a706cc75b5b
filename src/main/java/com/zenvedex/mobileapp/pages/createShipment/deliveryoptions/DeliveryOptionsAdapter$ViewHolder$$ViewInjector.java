/*
 * Binds the views of one delivery-option row onto a DeliveryOptionsAdapter.ViewHolder, and clears
 * them again. The holder's constructor calls ButterKnife.inject, which reaches inject here, so
 * every field is set before bindDetails first uses it. inject looks up each view by id in source,
 * casts it to the field's type and stores it. reset nulls the same ten fields.
 */
package com.zenvedex.mobileapp.pages.createShipment.deliveryoptions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class DeliveryOptionsAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when source has no view with the id, and the quoted text names the
   * field in that error. Each cast assumes the row layout declares that id with a matching view
   * class.
   */
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.createShipment.deliveryoptions.DeliveryOptionsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delivery_item_top_layout, "field 'mainLayout'");
    target.mainLayout = (ConstraintLayout) view;
    view = finder.findRequiredView(source, R.id.delivery_item_date, "field 'date'");
    target.date = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.delivery_item_price, "field 'price'");
    target.price = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.delivery_item_base_cost_value, "field 'cost'");
    target.cost = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.delivery_item_second_title, "field 'secondTitle'");
    target.secondTitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.delivery_item_surchargers_container, "field 'surchargeContainer'");
    target.surchargeContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.delivery_item_taxes_container, "field 'taxesContainer'");
    target.taxesContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.delivery_item_arrow, "field 'itemArrow'");
    target.itemArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delivery_item_secondary_layout, "field 'secondaryLayout'");
    target.secondaryLayout = (ConstraintLayout) view;
    view = finder.findRequiredView(source, R.id.delivery_item_time, "field 'time'");
    target.time = (RobotoTextView) view;
  }

  /**
   * After reset the holder has no views, and any bind would fail until inject runs again.
   */
  public static void reset(com.zenvedex.mobileapp.pages.createShipment.deliveryoptions.DeliveryOptionsAdapter.ViewHolder target) {
    target.mainLayout = null;
    target.date = null;
    target.price = null;
    target.cost = null;
    target.secondTitle = null;
    target.surchargeContainer = null;
    target.taxesContainer = null;
    target.itemArrow = null;
    target.secondaryLayout = null;
    target.time = null;
  }
}
