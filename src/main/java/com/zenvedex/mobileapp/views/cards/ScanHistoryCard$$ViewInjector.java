/*
 * Wires a ScanHistoryCard's row container and empty-state text to views found by id in the given
 * source through findRequiredView, passing a field description for its error report, and reset
 * clears both fields again.
 */
package com.zenvedex.mobileapp.views.cards;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class ScanHistoryCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ScanHistoryCard target, Object source) {
    target.rowContainer = (LinearLayout) finder.findRequiredView(source, R.id.layout_scanhistory_rowcontainer, "field 'rowContainer'");
    target.noneTextView = (RobotoTextView) finder.findRequiredView(source, R.id.tv_scanhistory_none, "field 'noneTextView'");
  }

  public static void reset(ScanHistoryCard target) {
    target.rowContainer = null;
    target.noneTextView = null;
  }
}
