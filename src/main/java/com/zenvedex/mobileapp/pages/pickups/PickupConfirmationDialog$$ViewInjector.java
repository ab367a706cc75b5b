/*
 * Binds the pickup confirmation dialog's widgets for ButterKnife. inject looks up each required
 * view in source by resource id, casts it to its widget type and stores it in the matching field
 * of target. It then routes taps on the save button to target.saveClicked. reset nulls the same
 * seven fields but leaves the save button's listener in place. These fields must be injected
 * before any dialog code reads them.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class PickupConfirmationDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.pickups.PickupConfirmationDialog target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this field name when the id is missing from
    // source, so each of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_pickupconfirmation_num, "field 'mDescriptionNumber'");
    target.mDescriptionNumber = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.tv_pickupconfirmation_time, "field 'mDescriptionTime'");
    target.mDescriptionTime = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.tv_pickupconfirmation_address, "field 'mAddress'");
    target.mAddress = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.tv_pickupconfirmation_address_line2, "field 'mAddressLine2'");
    target.mAddressLine2 = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.tv_pickupconfirmation_address_details, "field 'mAddressDetails'");
    target.mAddressDetails = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.spinner_pickupconfirmation, "field 'mSaveAddressSpinner'");
    target.mSaveAddressSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.checkbox_pickupconfirmation, "field 'mDontShowAgainCheckbox'");
    target.mDontShowAgainCheckbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.btn_pickupconfirmation_save, "method 'saveClicked'");
    // The debouncing listener ignores a second tap that arrives before the first is handled, so a
    // quick double tap calls saveClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.saveClicked();
        }
      });
  }

  public static void reset(com.zenvedex.mobileapp.pages.pickups.PickupConfirmationDialog target) {
    target.mDescriptionNumber = null;
    target.mDescriptionTime = null;
    target.mAddress = null;
    target.mAddressLine2 = null;
    target.mAddressDetails = null;
    target.mSaveAddressSpinner = null;
    target.mDontShowAgainCheckbox = null;
  }
}
