/*
 * Binds the five view fields of DeliveryOptionsShipmentFragment to views looked up by resource id
 * inside a given source, and clears them again. It is meant to be reached through
 * ButterKnife.inject, which the fragment calls with its inflated layout before it touches any of
 * these fields.
 */
package com.zenvedex.mobileapp.pages.createShipment.deliveryoptions;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

// Generated code from Butter Knife. Do not modify!
public class DeliveryOptionsShipmentFragment$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here with the
   * quoted field name in the message instead of leaving a null field. The casts assume the pickup
   * and drop-off ids are ConstraintLayouts and the rest are TextViews.
   */
  public static void inject(ButterKnife.Finder finder, final DeliveryOptionsShipmentFragment target, Object source) {
    target.schedulePickupButton = (ConstraintLayout) finder.findRequiredView(source, R.id.shipment_label_schedule_pickup_button, "field 'schedulePickupButton'");
    target.scheduleDropOffButton = (ConstraintLayout) finder.findRequiredView(source, R.id.shipment_label_schedule_drop_off_button, "field 'scheduleDropOffButton'");
    target.scheduleCancelTxt = (TextView) finder.findRequiredView(source, R.id.shipment_label_cancel, "field 'scheduleCancelTxt'");
    target.backToDashboardTxt = (TextView) finder.findRequiredView(source, R.id.shipment_label_dashboard, "field 'backToDashboardTxt'");
    target.newShipmentTxt = (TextView) finder.findRequiredView(source, R.id.shipment_label_new_shipment, "field 'newShipmentTxt'");
  }

  /**
   * Nulls every bound field so the fragment stops holding view references. The click handlers
   * wired on these fields cannot be reached again until inject runs again.
   */
  public static void reset(DeliveryOptionsShipmentFragment target) {
    target.schedulePickupButton = null;
    target.scheduleDropOffButton = null;
    target.scheduleCancelTxt = null;
    target.backToDashboardTxt = null;
    target.newShipmentTxt = null;
  }
}
