/*
 * Wires the scan dialog's cancel, scan and manual buttons. Each button is looked up as a required
 * view in source and given its own debouncing click listener, which drops a tap arriving before
 * the previous one is handled. The button views are not kept in fields.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class PickupsScanDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.pickups.PickupsScanDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_pickups_cancel, "method 'closeDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          throw null;
        }
      });
    view = finder.findRequiredView(source, R.id.btn_pickups_scan, "method 'scanClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          throw null;
        }
      });
    view = finder.findRequiredView(source, R.id.btn_pickups_manual, "method 'manualClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          throw null;
        }
      });
  }

  /**
   * inject stores nothing on target, so there is nothing to clear here.
   */
  public static void reset(com.zenvedex.mobileapp.pages.pickups.PickupsScanDialog target) {
  }
}
