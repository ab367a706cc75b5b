/*
 * Wires a FilterDialog to its inflated layout. inject assigns the description text view and the
 * options list view to the dialog's fields, and attaches click listeners to the clear-all and done
 * buttons that call clearAllFilters and closeDialog. reset clears the two view fields again.
 * findRequiredView throws if any of the four ids is missing from the layout. The debouncing
 * listeners ignore repeated clicks that arrive in quick succession.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class FilterDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.locator.FilterDialog target, Object source) {
    target.mRequestShippingSuppliesDescription = (TextView) finder.findRequiredView(source, R.id.tv_filter_dialog, "field 'mRequestShippingSuppliesDescription'");
    target.filterOptionsListview = (ListView) finder.findRequiredView(source, R.id.lv_locator_filter, "field 'filterOptionsListview'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_filter_clearall, "method 'clearAllFilter'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.clearAllFilters();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_filter_done, "method 'confirmFilter'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.closeDialog();
        }
      });
  }

  /**
   * Only the two view fields are cleared; the click listeners stay attached to their views.
   */
  public static void reset(com.zenvedex.mobileapp.pages.locator.FilterDialog target) {
    target.mRequestShippingSuppliesDescription = null;
    target.filterOptionsListview = null;
  }
}
