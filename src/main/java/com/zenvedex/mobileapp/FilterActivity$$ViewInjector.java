/*
 * Binds FilterActivity's view fields and click handlers through a ButterKnife Finder, and clears
 * them again in reset. inject looks up each view by ID, casts it to its field's type and assigns
 * it; the four date clear buttons and the PIN clear button also get a debounced click listener
 * that calls the matching clear method on the activity. Two lists tie the five inputs to their
 * five clear buttons by position, which FilterActivity.updateDeleteButtons relies on. reset nulls
 * each of the thirteen fields inject sets.
 */
package com.zenvedex.mobileapp;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.views.RobotoDatePicker;
import com.zenvedex.mobileapp.views.RobotoEditText;

/**
 * Field and method binding for {@link FilterActivity}.
 *
 * @see ButterKnife
 */
public class FilterActivity$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an ID is absent; its third argument
   * names the field or method that needed the view and serves only that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final FilterActivity target, Object source) {
    target.searchBar = (SearchView) finder.findRequiredView(source, R.id.sv_drawer, "field 'searchBar'");
    target.createdFromDatePicker = (RobotoDatePicker) finder.findRequiredView(source, R.id.datepicker_createdfrom, "field 'createdFromDatePicker'");
    target.createdToDatePicker = (RobotoDatePicker) finder.findRequiredView(source, R.id.datepicker_createdto, "field 'createdToDatePicker'");
    target.deliveredFromDatePicker = (RobotoDatePicker) finder.findRequiredView(source, R.id.datepicker_deliveredfrom, "field 'deliveredFromDatePicker'");
    target.deliveredToDatePicker = (RobotoDatePicker) finder.findRequiredView(source, R.id.datepicker_deliveredto, "field 'deliveredToDatePicker'");
    // Reused for each view that needs both a field assignment and a click listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_card_close_createdfrom, "field 'deleteCreatedFrom' and method 'clearCreatedFrom'");
    target.deleteCreatedFrom = (ImageView) view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // previous one, so a quick double tap runs clearCreatedFrom once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clearCreatedFrom();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_card_close_createdto, "field 'deleteCreatedTo' and method 'clearCreatedTo'");
    target.deleteCreatedTo = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clearCreatedTo();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_card_close_deliveredfrom, "field 'deleteDeliveredFrom' and method 'clearDeliveredFrom'");
    target.deleteDeliveredFrom = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clearDeliveredFrom();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_card_close_deliveredto, "field 'deleteDeliveredTo' and method 'clearDeliveredTo'");
    target.deleteDeliveredTo = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clearDeliveredTo();
        }
      });
    target.mInputPin = (RobotoEditText) finder.findRequiredView(source, R.id.et_pin, "field 'mInputPin'");
    view = finder.findRequiredView(source, R.id.tv_card_close_pin, "field 'deletePin' and method 'clearPin'");
    target.deletePin = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clearPin();
        }
      });
    // Same IDs as the fields above, in the same order as deleteButtons: index i here pairs with
    // index i there, e.g. index 4 is et_pin with tv_card_close_pin.
    target.itemViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.datepicker_createdfrom, "inputFields"),
        finder.findRequiredView(source, R.id.datepicker_createdto, "inputFields"),
        finder.findRequiredView(source, R.id.datepicker_deliveredfrom, "inputFields"),
        finder.findRequiredView(source, R.id.datepicker_deliveredto, "inputFields"),
        finder.findRequiredView(source, R.id.et_pin, "inputFields")
    );
    // Each entry is the clear button for the input at the same index in itemViews.
    target.deleteButtons = ButterKnife.Finder.listOf(
        (ImageView) finder.findRequiredView(source, R.id.tv_card_close_createdfrom, "deleteImageViews"),
        (ImageView) finder.findRequiredView(source, R.id.tv_card_close_createdto, "deleteImageViews"),
        (ImageView) finder.findRequiredView(source, R.id.tv_card_close_deliveredfrom, "deleteImageViews"),
        (ImageView) finder.findRequiredView(source, R.id.tv_card_close_deliveredto, "deleteImageViews"),
        (ImageView) finder.findRequiredView(source, R.id.tv_card_close_pin, "deleteImageViews")
    );
  }

  /**
   * Nulls every field that inject assigned; the click listeners remain set on the views
   * themselves.
   */
  public static void reset(FilterActivity target) {
    target.searchBar = null;
    target.createdFromDatePicker = null;
    target.createdToDatePicker = null;
    target.deliveredFromDatePicker = null;
    target.deliveredToDatePicker = null;
    target.deleteCreatedFrom = null;
    target.deleteCreatedTo = null;
    target.deleteDeliveredFrom = null;
    target.deleteDeliveredTo = null;
    target.mInputPin = null;
    target.deletePin = null;
    target.itemViews = null;
    target.deleteButtons = null;
  }
}
