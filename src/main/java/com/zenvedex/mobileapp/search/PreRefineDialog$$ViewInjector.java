/*
 * Binds PreRefineDialog's description text to its field and routes its cancel and refine buttons
 * to the dialog's methods. Each view is looked up in the inflated view passed as source.
 */
package com.zenvedex.mobileapp.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class PreRefineDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PreRefineDialog target, Object source) {
    target.prerefineDescription = ((RobotoTextView) finder.findRequiredView(source, R.id.tv_prerefine_search_desc, "field 'prerefineDescription'"));
    View view;
    // The buttons get click listeners but no fields, so reset has only the description left to
    // clear.
    view = finder.findRequiredView(source, R.id.btn_prerefine_cancel, "method 'cancelPrerefine'");
    // The listener is debounced, so a quick double tap on Cancel dismisses only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cancelPrerefine();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_prerefine_refine, "method 'showRefineDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showRefineDialog();
        }
      });
  }

  public static void reset(PreRefineDialog target) {
    target.prerefineDescription = null;
  }
}
