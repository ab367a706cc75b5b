/*
 * Binds ListDialog's options list to the lv_options view found in the given source, and nulls that
 * reference again on reset.
 */
package com.zenvedex.mobileapp.views;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class ListDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ListDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_options, "field 'optionsList'");
    target.optionsList = (ListView) view;
  }

  public static void reset(ListDialog target) {
    target.optionsList = null;
  }
}
