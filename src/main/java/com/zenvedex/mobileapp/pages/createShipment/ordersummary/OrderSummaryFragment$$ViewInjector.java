/*
 * Looks up the six section layouts by id from the inflated view and stores them in the fragment's
 * fields. It also attaches click listeners to the five edit buttons that call the matching handler
 * on the fragment. inject must run before any code reads those fields, and reset clears them
 * again. Each click goes through a DebouncingOnClickListener, so rapid repeated taps are
 * collapsed.
 */
package com.zenvedex.mobileapp.pages.createShipment.ordersummary;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class OrderSummaryFragment$$ViewInjector {
  /**
   * source is the root view passed in by ButterKnife.inject. findRequiredView fails with the
   * quoted field or method description when a layout lacks an id, so a missing section shows up at
   * inflation rather than later as a null.
   */
  public static void inject(ButterKnife.Finder finder, final OrderSummaryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_summary_sender_layout, "field 'senderLayout'");
    target.senderLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_summary_receiver_layout, "field 'receiverLayout'");
    target.receiverLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_summary_package_layout, "field 'packageLayout'");
    target.packageLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_summary_delivery_layout, "field 'deliveryLayout'");
    target.deliveryLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_summary_bill_to_layout, "field 'billToLayout'");
    target.billToLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_summary_buttons_layout, "field 'buttonsLayout'");
    target.buttonsLayout = (LinearLayout) view;
    // The edit buttons are not kept in fields; only their listeners hold target, so the fragment
    // stays reachable through these views for as long as they exist.
    view = finder.findRequiredView(source, R.id.order_summary_sender_edit_button, "method 'onSenderEditClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSenderEditClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.order_summary_receiver_edit_button, "method 'onReceiverEditClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onReceiverEditClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.order_summary_package_edit_button, "method 'onPackageEditClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPackageEditClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.order_summary_delivery_edit_button, "method 'onDeliveryEditClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDeliveryEditClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.order_summary_bill_to_edit_button, "method 'onBillToEditClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBillToEditClicked();
        }
      });
  }

  /**
   * Only the six layout fields are nulled; the click listeners set in inject stay on their views.
   */
  public static void reset(OrderSummaryFragment target) {
    target.senderLayout = null;
    target.receiverLayout = null;
    target.packageLayout = null;
    target.deliveryLayout = null;
    target.billToLayout = null;
    target.buttonsLayout = null;
  }
}
