/*
 * Binds RefineSearchDialog's views from an inflated layout and wires its two buttons, and later
 * releases the bound fields. inject looks up each view by resource id through the Finder, casts it
 * into the matching field, and attaches click listeners that call closeDialog for the cancel
 * button and submitSearch for the submit button. reset nulls the seven view fields so the dialog
 * no longer holds the old view tree. inject must run after the layout is inflated and before any
 * field is used.
 */
package com.zenvedex.mobileapp.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.AutoResizeTextView;
import com.zenvedex.mobileapp.views.PLAutoCompleteTextView;
import com.zenvedex.mobileapp.views.RobotoDatePicker;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RefineSearchDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.search.RefineSearchDialog target, Object source) {
    // findRequiredView fails when the id is absent from the source, and the trailing string only
    // labels that failure, so any layout used with this dialog must contain every id looked up
    // here.
    target.refineDescription = (RobotoTextView) finder.findRequiredView(source, R.id.tv_refine_search_desc, "field 'refineDescription'");
    target.destinationPostalCode = (PLAutoCompleteTextView) finder.findRequiredView(source, R.id.et_refine_search_dest_postalcode, "field 'destinationPostalCode'");
    target.accountNumberField = (PLAutoCompleteTextView) finder.findRequiredView(source, R.id.et_refine_search_accountnum, "field 'accountNumberField'");
    target.sendFromText = (AutoResizeTextView) finder.findRequiredView(source, R.id.tv_date_sendfrom, "field 'sendFromText'");
    target.sendToText = (AutoResizeTextView) finder.findRequiredView(source, R.id.tv_date_sentto, "field 'sendToText'");
    target.sendFromDatepicker = (RobotoDatePicker) finder.findRequiredView(source, R.id.datepicker_sendfrom, "field 'sendFromDatepicker'");
    target.sendToDatepicker = (RobotoDatePicker) finder.findRequiredView(source, R.id.datepicker_sentto, "field 'sendToDatepicker'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_refine_search_cancel, "method 'closeDialog'");
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // double tap does not run closeDialog or submitSearch twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.closeDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_refine_search_submit, "method 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submitSearch();
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views themselves.
   */
  public static void reset(com.zenvedex.mobileapp.search.RefineSearchDialog target) {
    target.refineDescription = null;
    target.destinationPostalCode = null;
    target.accountNumberField = null;
    target.sendFromText = null;
    target.sendToText = null;
    target.sendFromDatepicker = null;
    target.sendToDatepicker = null;
  }
}
