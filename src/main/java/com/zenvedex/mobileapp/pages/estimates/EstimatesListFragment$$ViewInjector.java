/*
 * Binds the estimates list fragment's RecyclerView by id from the root view passed to
 * ButterKnife.inject, and fails if the layout lacks it. reset sets the field back to null when the
 * fragment's views are torn down.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class EstimatesListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.estimates.EstimatesListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_estimates, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(com.zenvedex.mobileapp.pages.estimates.EstimatesListFragment target) {
    target.recyclerView = null;
  }
}
