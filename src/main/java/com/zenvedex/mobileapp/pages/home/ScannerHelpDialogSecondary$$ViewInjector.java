/*
 * Binds ScannerHelpDialogSecondary's help image and routes taps on the OK button through a
 * debouncing listener to ok(). reset nulls only the image, because the button is not kept as a
 * field.
 */
package com.zenvedex.mobileapp.pages.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class ScannerHelpDialogSecondary$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScannerHelpDialogSecondary target, Object source) {
    target.helpImage = (ImageView) finder.findRequiredView(source, R.id.iv_scanner_help, "field 'helpImage'");
    View view;
    // This layout has no checkbox, so the only click handled here is the OK button.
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

  public static void reset(ScannerHelpDialogSecondary target) {
    target.helpImage = null;
  }
}
