/*
 * Binds the views of a TrackingCard's inflated layout to its package-private fields by resource
 * id, and wires the detail-link layout so a click calls openAuthenticationDialog.
 * TrackingCard.initView passes its inflated view to ButterKnife.inject, which reaches inject here
 * through ButterKnife's $$ViewInjector naming. reset undoes the field bindings by clearing every
 * field that inject set.
 */
package com.zenvedex.mobileapp.views.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.PackageStatusView;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class TrackingCard$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent from source, and the text argument names the field
   * in that error, so every id used here must exist in the card layout.
   */
  public static void inject(ButterKnife.Finder finder, final TrackingCard target, Object source) {
    target.mainLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_tracking, "field 'mainLayout'");
    target.shipmentScheduledText = (RobotoTextView) finder.findRequiredView(source, R.id.tv_card_scheduled, "field 'shipmentScheduledText'");
    target.packageStatusView = (PackageStatusView) finder.findRequiredView(source, R.id.view_packagestatus, "field 'packageStatusView'");
    // One lookup serves both the field and the click binding, which is why its description names
    // the field and the method.
    View view = finder.findRequiredView(source, R.id.layout_view_detailed_trackinginfo, "field 'viewMoreDetailLayout' and method 'openAuthenticationDialog'");
    target.viewMoreDetailLayout = (LinearLayout) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // authentication dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openAuthenticationDialog();
      }
    });
    target.separatorDetailLayout = finder.findRequiredView(source, R.id.separator_details, "field 'separatorDetailLayout'");
    target.addressDetailsContainer = (LinearLayout) finder.findRequiredView(source, R.id.layout_container_addressdetails, "field 'addressDetailsContainer'");
    target.signatureLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_signature, "field 'signatureLayout'");
    target.signatureImage = (ImageView) finder.findRequiredView(source, R.id.img_signature, "field 'signatureImage'");
    target.viewDetailedButtonText = (RobotoTextView) finder.findRequiredView(source, R.id.tv_detailed_trackinginfo, "field 'viewDetailedButtonText'");
    // List order follows segment 1 to 4, so index 0 in TrackingCard.setProgressColor is segment_1
    // and index 3 is segment_4; progressTexts uses the same order.
    target.progressSegments = ButterKnife.Finder.listOf(finder.findRequiredView(source, R.id.v_trackinginfo_segment_1, "progressSegments"), finder.findRequiredView(source, R.id.v_trackinginfo_segment_2, "progressSegments"), finder.findRequiredView(source, R.id.v_trackinginfo_segment_3, "progressSegments"), finder.findRequiredView(source, R.id.v_trackinginfo_segment_4, "progressSegments"));
    target.progressTexts = ButterKnife.Finder.listOf((RobotoTextView) finder.findRequiredView(source, R.id.tv_trackinginfo_segment_1, "progressTexts"), (RobotoTextView) finder.findRequiredView(source, R.id.tv_trackinginfo_segment_2, "progressTexts"), (RobotoTextView) finder.findRequiredView(source, R.id.tv_trackinginfo_segment_3, "progressTexts"), (RobotoTextView) finder.findRequiredView(source, R.id.tv_trackinginfo_segment_4, "progressTexts"));
  }

  /**
   * Nulls the fields only; the click listener set in inject stays attached to its view.
   */
  public static void reset(TrackingCard target) {
    target.mainLayout = null;
    target.shipmentScheduledText = null;
    target.packageStatusView = null;
    target.viewMoreDetailLayout = null;
    target.separatorDetailLayout = null;
    target.addressDetailsContainer = null;
    target.signatureLayout = null;
    target.signatureImage = null;
    target.viewDetailedButtonText = null;
    target.progressSegments = null;
    target.progressTexts = null;
  }
}
