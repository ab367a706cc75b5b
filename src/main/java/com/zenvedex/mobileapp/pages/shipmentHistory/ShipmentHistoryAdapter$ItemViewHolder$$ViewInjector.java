/*
 * Connects each field of a shipment history item holder to its view in an inflated row layout, and
 * clears those fields again. inject looks up every view by resource id through the ButterKnife
 * finder and casts it to the field's type; reset sets every field back to null. The holder's
 * constructor calls ButterKnife.inject, which finds this class by its name, so the class name has
 * to follow the holder's nested name.
 */
package com.zenvedex.mobileapp.pages.shipmentHistory;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public  class ShipmentHistoryAdapter$ItemViewHolder$$ViewInjector {
    /**
     * Every lookup is required: findRequiredView fails when the id is absent from source, and the
     * quoted field description goes into that failure's message. A view of a different class than
     * the field fails at the cast instead. The holder's fields are package-private, which lets
     * this class in the same package assign them.
     */
    public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.shipmentHistory.ShipmentHistoryAdapter.ItemViewHolder target, Object source) {
        target.labelTitle = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_label, "field 'labelTitle'");
        target.toName = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_to_name, "field 'toName'");
        target.toAddress = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_to_address, "field 'toAddress'");
        target.fromName = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_from_name, "field 'fromName'");
        target.fromAddress = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_layout_from_address, "field 'fromAddress'");
        target.createdOn = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_created_on, "field 'createdOn'");
        target.share = (ImageView) finder.findRequiredView(source, R.id.shipment_label_share, "field 'share'");
        target.print = (ImageView) finder.findRequiredView(source, R.id.shipment_label_print, "field 'print'");
        target.qr = (ImageView) finder.findRequiredView(source, R.id.shipment_label_qrcode, "field 'qr'");
        target.cancelShipment = (ImageView) finder.findRequiredView(source, R.id.shipment_cancel, "field 'cancelShipment'");
        target.cancelShipmentText = (TextView) finder.findRequiredView(source, R.id.shipment_label_cancel_text, "field 'cancelShipmentText'");
        target.shareShipmentText = (TextView) finder.findRequiredView(source, R.id.shipment_label_share_text, "field 'shareShipmentText'");
        target.printShipmentText = (TextView) finder.findRequiredView(source, R.id.shipment_label_print_text, "field 'printShipmentText'");
        target.qrCodeShipmentText = (TextView) finder.findRequiredView(source, R.id.shipment_label_qrcode_text, "field 'qrCodeShipmentText'");
        // The card root and the two constraint layouts back the holder's background change, its
        // action row and its expandable section.
        target.mainLayout = (CardView) finder.findRequiredView(source, R.id.shipment_root_container, "field 'mainLayout'");
        target.actionLayout = (ConstraintLayout) finder.findRequiredView(source, R.id.shipment_action_layout, "field 'actionLayout'");
        target.secondaryLayout = (ConstraintLayout) finder.findRequiredView(source, R.id.shipment_action_detail_layout, "field 'secondaryLayout'");
        target.itemArrow = (ImageView) finder.findRequiredView(source, R.id.shipment_item_arrow, "field 'itemArrow'");
        target.actionTxt = (RobotoTextView) finder.findRequiredView(source, R.id.shipment_label_actions_text, "field 'actionTxt'");
        // The four dividers are held as plain views, so no cast is applied to them.
        target.shareDivider = finder.findRequiredView(source, R.id.view_share, "field 'shareDivider'");
        target.cancelDivider = finder.findRequiredView(source, R.id.view_cancel, "field 'cancelDivider'");
        target.printDivider = finder.findRequiredView(source, R.id.view_print, "field 'printDivider'");

        // qrDivider is looked up here, while the holder's visibility logic only toggles the share
        // and print dividers.
        target.qrDivider = finder.findRequiredView(source, R.id.view_qr_code, "field 'qrDivider'");
        target.imageViewSettingsLabelTypeHelp = (ImageView) finder.findRequiredView(source, R.id.imageView_settings_labelTypeHelp, "field 'imageViewSettingsLabelTypeHelp'");
    }
    /**
     * Nulls exactly the 24 fields that inject assigns, in the same order, so a field added to one
     * method needs adding to the other.
     */
    public static void reset(com.zenvedex.mobileapp.pages.shipmentHistory.ShipmentHistoryAdapter.ItemViewHolder target) {
        target.labelTitle = null;
        target.toName = null;
        target.toAddress = null;
        target.fromName = null;
        target.fromAddress = null;
        target.createdOn = null;
        target.share = null;
        target.print = null;
        target.qr = null;
        target.cancelShipment = null;
        target.cancelShipmentText = null;
        target.shareShipmentText = null;
        target.printShipmentText = null;
        target.qrCodeShipmentText = null;
        target.mainLayout = null;
        target.actionLayout = null;
        target.secondaryLayout = null;
        target.itemArrow = null;
        target.actionTxt = null;
        target.shareDivider = null;
        target.cancelDivider = null;
        target.printDivider = null;
        target.qrDivider = null;
        target.imageViewSettingsLabelTypeHelp = null;
    }
}
