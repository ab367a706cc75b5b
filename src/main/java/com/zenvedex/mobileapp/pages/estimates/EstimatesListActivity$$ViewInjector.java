/*
 * Binds the estimates list activity's toolbar from the layout by id and fails if it is absent.
 * reset clears that reference again once the views are no longer needed.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class EstimatesListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.estimates.EstimatesListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionBar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public static void reset(com.zenvedex.mobileapp.pages.estimates.EstimatesListActivity target) {
    target.mToolbar = null;
  }
}
