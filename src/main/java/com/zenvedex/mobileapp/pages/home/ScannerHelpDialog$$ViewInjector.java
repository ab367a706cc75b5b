/*
 * Binds ScannerHelpDialog's checkbox and help image from the inflated view and sends taps on the
 * OK button through a debouncing listener to ok(). reset clears both view fields again.
 */
package com.zenvedex.mobileapp.pages.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class ScannerHelpDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScannerHelpDialog target, Object source) {
    target.scannerCheckbox = (CheckBox) finder.findRequiredView(source, R.id.checkbox_scannerhelp, "field 'scannerCheckbox'");
    target.helpImage = (ImageView) finder.findRequiredView(source, R.id.iv_scanner_help, "field 'helpImage'");
    View view;
    // The OK button is looked up but not stored on the dialog, so only its click listener holds a
    // reference to target.
    view = finder.findRequiredView(source, R.id.btn_scanner_ok, "method 'ok'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.ok();
        }
      });
  }

  public static void reset(ScannerHelpDialog target) {
    target.scannerCheckbox = null;
    target.helpImage = null;
  }
}
