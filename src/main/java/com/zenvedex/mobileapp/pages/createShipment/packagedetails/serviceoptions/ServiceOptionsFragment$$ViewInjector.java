/*
 * Wires ServiceOptionsFragment to its inflated layout. inject looks up each required view in
 * source and stores the three switches, the declared-value field and the notice text in the
 * fragment's fields. It also hooks listeners that forward switch changes and back-button clicks to
 * the fragment's handlers. reset clears those stored fields, and inject must run before the
 * fragment touches them.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvedex.mobileapp.R;

public class ServiceOptionsFragment$$ViewInjector {
  public static void inject(final butterknife.ButterKnife.Finder finder,
      final com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions.ServiceOptionsFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, and
    // the cast below fails if the layout uses another view type.
    view = finder.findRequiredView(source, R.id.service_options_sign_in_switch, "field 'signSwitch' and method 'onSignatureSwitchChanged'");
    target.signSwitch = (com.zenvedex.mobileapp.views.PuroSwitch) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
        ) {
          // CompoundButton calls this listener for programmatic setChecked as well as for user
          // taps, so the fragment's handlers also run when it restores state.
          target.onSignatureSwitchChanged(
              p0,
              p1
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.service_options_hold_switch, "field 'holdSwitch' and method 'onHoldSwitchChanged'");
    target.holdSwitch = (com.zenvedex.mobileapp.views.PuroSwitch) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
        ) {
          target.onHoldSwitchChanged(
              p0,
              p1
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.service_options_healthcare_switch, "field 'healthcareSwitch' and method 'onHealthcareSwitchChanged'");
    target.healthcareSwitch = (com.zenvedex.mobileapp.views.PuroSwitch) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
        ) {
          target.onHealthcareSwitchChanged(
              p0,
              p1
          );
        }
      }
    );
    // The declared-value field and the notice text get no listeners; the fragment reads the value
    // directly when it needs it.
    view = finder.findRequiredView(source, R.id.service_options_value_text, "field 'declaredValue'");
    target.declaredValue = (com.google.android.material.textfield.TextInputEditText) view;
    view = finder.findRequiredView(source, R.id.service_options_dangerousGoodsNotice, "field 'dangerousGoodsNoticeTextView'");
    target.dangerousGoodsNoticeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.service_options_back, "method 'onBackSelected'");
    // The debouncing listener ignores a click that arrives while an earlier click is still
    // pending, so rapid repeat taps do not rerun onBackSelected.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBackSelected();
        }
      });
  }

  /**
   * Only the five stored fields are cleared; the back button was never stored, and the listeners
   * stay attached to their views.
   */
  public static void reset(com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions.ServiceOptionsFragment target) {
    target.signSwitch = null;
    target.holdSwitch = null;
    target.healthcareSwitch = null;
    target.declaredValue = null;
    target.dangerousGoodsNoticeTextView = null;
  }
}
