/*
 * Connects ShipmentLabelFragment to its inflated layout. inject looks up each view by resource id
 * through the given finder, casts it to the field's type and assigns it. It then attaches click
 * listeners that call the fragment's onNewShipmentClicked and onDeliveryOptionsClicked. reset
 * nulls the same view fields so the fragment stops holding views after they are discarded; the
 * click listeners stay on the views. inject must run before any fragment code touches these
 * fields.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class ShipmentLabelFragment$$ViewInjector {
  /**
   * findRequiredView fails with an exception naming the quoted field or method when the id is
   * absent from source. Every id listed here must therefore exist in the layout that source holds,
   * and each cast requires the found view to be of the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final ShipmentLabelFragment target, Object source) {
    target.labelContainer = (LinearLayout) finder.findRequiredView(source, R.id.shipment_label_container, "field 'labelContainer'");
    target.shipToName = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_to_name, "field 'shipToName'");
    target.shipFromName = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_from_name, "field 'shipFromName'");
    target.shipToAddress = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_to_address, "field 'shipToAddress'");
    target.shipFromAddress = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_from_address, "field 'shipFromAddress'");
    target.trackingNumber = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_label, "field 'trackingNumber'");
    target.shipTo = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_to, "field 'shipTo'");
    target.shipFrom = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_from, "field 'shipFrom'");
    target.createdOn = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_created_on, "field 'createdOn'");
    target.shareLabel = (ImageView) finder.findRequiredView(source, R.id.shipment_label_share, "field 'shareLabel'");
    target.printLabel = (ImageView) finder.findRequiredView(source, R.id.shipment_label_print, "field 'printLabel'");
    target.qrLabel = (ImageView) finder.findRequiredView(source, R.id.shipment_label_qrcode, "field 'qrLabel'");
    target.edtTemplateName = (EditText) finder.findRequiredView(source, R.id.edt_template_name, "field 'edtTemplateName'");
    target.checkBoxTemplate = (CheckBox) finder.findRequiredView(source, R.id.checkbox_template, "field 'checkBoxTemplate'");
    target.txtNewTemplate = (TextView) finder.findRequiredView(source, R.id.txt_new_template, "field 'txtNewTemplate'");
    target.txtTextRemaining = (TextView) finder.findRequiredView(source, R.id.txt_text_remaining, "field 'txtTextRemaining'");
    target.save = (Button) finder.findRequiredView(source, R.id.save, "field 'save'");
    ((View) finder.findRequiredView(source, R.id.shipment_label_new_shipment, "method 'onNewShipmentClicked'")).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls the fragment method once rather than twice.
        @Override public void doClick(
          View view
        ) {
          target.onNewShipmentClicked();
        }
      });
    ((View) finder.findRequiredView(source, R.id.shipment_label_delivery_options, "method 'onDeliveryOptionsClicked'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onDeliveryOptionsClicked();
        }
      });
  }

  /**
   * Clears only the seventeen view fields. The two click targets were never stored in fields, so
   * there is nothing to clear for them.
   */
  public static void reset(ShipmentLabelFragment target) {
    target.labelContainer = null;
    target.shipToName = null;
    target.shipFromName = null;
    target.shipToAddress = null;
    target.shipFromAddress = null;
    target.trackingNumber = null;
    target.shipTo = null;
    target.shipFrom = null;
    target.createdOn = null;
    target.shareLabel = null;
    target.printLabel = null;
    target.qrLabel = null;
    target.edtTemplateName = null;
    target.checkBoxTemplate = null;
    target.txtNewTemplate = null;
    target.txtTextRemaining = null;
    target.save = null;
  }
}
