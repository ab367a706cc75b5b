/*
 * Connects the options screen's views to the activity's fields using ButterKnife's Finder and sets
 * up two click handlers. inject looks up each view by id and casts it to the field's type. The
 * express-cheque and dangerous-goods rows get click listeners that open the matching sub-screens.
 * reset sets every field back to null so the activity no longer holds the views.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.MultipurposeView;
import com.zenvedex.mobileapp.views.PuroSwitch;

public class EstimatesServiceOptionsActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its description string when the id is missing from the
   * inflated layout, so every one of these ids must exist in the activity's layout. The casts must
   * also match the actual view classes.
   */
  public static void inject(ButterKnife.Finder finder, final EstimatesServiceOptionsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.estimates_options_section_dg, "field 'sectionDG'");
    target.sectionDG = view;
    view = finder.findRequiredView(source, R.id.estimates_options_section_ec, "field 'sectionEC'");
    target.sectionEC = view;
    view = finder.findRequiredView(source, R.id.estimates_options_section_sr, "field 'sectionSR'");
    target.sectionSR = view;
    view = finder.findRequiredView(source, R.id.estimates_options_section_sd, "field 'sectionSD'");
    target.sectionSD = view;
    view = finder.findRequiredView(source, R.id.mpv_option_express_cheque, "field 'expressChequeView' and method 'startExpressCheque'");
    target.expressChequeView = (MultipurposeView) view;
    // ButterKnife's DebouncingOnClickListener ignores a repeated click that arrives before the
    // previous one has been handled, so a fast double tap opens the sub-screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.openExpressCheque();
        }
      });
    view = finder.findRequiredView(source, R.id.mpv_option_dangerous_goods, "field 'dangerousGoodsView' and method 'startDangerousGoods'");
    target.dangerousGoodsView = (MultipurposeView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.openDangerousGoods();
        }
      });
    view = finder.findRequiredView(source, R.id.switch_option_signature, "field 'signatureSwitch'");
    target.signatureSwitch = (PuroSwitch) view;
    view = finder.findRequiredView(source, R.id.switch_option_hold_for_pickup, "field 'holdForPickupSwitch'");
    target.holdForPickupSwitch = (PuroSwitch) view;
    view = finder.findRequiredView(source, R.id.switch_option_saturday, "field 'saturdaySwitch'");
    target.saturdaySwitch = (PuroSwitch) view;
    view = finder.findRequiredView(source, R.id.mpv_option_declared_value, "field 'amountView'");
    target.amountView = (MultipurposeView) view;
    view = finder.findRequiredView(source, R.id.estimates_options_dangerousGoodsNotice, "field 'dangerousGoodsNoticeTextView'");
    target.dangerousGoodsNoticeTextView = (TextView) view;
  }

  /**
   * Clears the same eleven fields that inject assigns. Any view field added to inject needs a
   * matching line here.
   */
  public static void reset(EstimatesServiceOptionsActivity target) {
    target.sectionDG = null;
    target.sectionEC = null;
    target.sectionSR = null;
    target.sectionSD = null;
    target.expressChequeView = null;
    target.dangerousGoodsView = null;
    target.signatureSwitch = null;
    target.holdForPickupSwitch = null;
    target.saturdaySwitch = null;
    target.amountView = null;
    target.dangerousGoodsNoticeTextView = null;
  }
}
