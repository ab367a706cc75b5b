/*
 * Binds the express cheque activity's views to its fields and click handlers, and clears those
 * fields again. inject looks up every view by resource id in the given source, so the layout must
 * contain the amount field, six option rows, six option labels and six checkmarks, or a lookup
 * fails. Each option row gets its own listener, but all six forward to the same onOptionClicked
 * method, which tells the rows apart by the row it receives.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.MultipurposeView;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class EstimatesExpressChequeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.estimates.EstimatesExpressChequeActivity target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing, and the quoted
    // text names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.mpv_ec_amount, "field 'amountView' and method 'getInput'");
    target.amountView = (MultipurposeView) view;
    // The debouncing listener ignores further clicks until the main thread has run once more, so a
    // rapid double tap calls getInput only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.getInput((MultipurposeView) clickedView);
        }
      });
    // Rows 0 to 5 receive identical listeners, and each passes the tapped row itself on so the
    // handler can read the id of its first child.
    view = finder.findRequiredView(source, R.id.ec_option_0, "method 'onOptionClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onOptionClicked((RelativeLayout) clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ec_option_1, "method 'onOptionClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onOptionClicked((RelativeLayout) clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ec_option_2, "method 'onOptionClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onOptionClicked((RelativeLayout) clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ec_option_3, "method 'onOptionClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onOptionClicked((RelativeLayout) clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ec_option_4, "method 'onOptionClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onOptionClicked((RelativeLayout) clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ec_option_5, "method 'onOptionClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onOptionClicked((RelativeLayout) clickedView);
        }
      });
    // List position i holds the label tv_ec_option_i. The activity relies on that order: it
    // compares ids by position and writes the payment method texts into positions 1 to 5.
    target.optionsTexts = ButterKnife.Finder.listOf((RobotoTextView) finder.findRequiredView(source, R.id.tv_ec_option_0, "optionsTexts"), (RobotoTextView) finder.findRequiredView(source, R.id.tv_ec_option_1, "optionsTexts"), (RobotoTextView) finder.findRequiredView(source, R.id.tv_ec_option_2, "optionsTexts"), (RobotoTextView) finder.findRequiredView(source, R.id.tv_ec_option_3, "optionsTexts"), (RobotoTextView) finder.findRequiredView(source, R.id.tv_ec_option_4, "optionsTexts"), (RobotoTextView) finder.findRequiredView(source, R.id.tv_ec_option_5, "optionsTexts"));
    // Checkmark position i belongs to option row i, so the handler can show the mark at the same
    // index as the matched label.
    target.optionsImages = ButterKnife.Finder.listOf((ImageView) finder.findRequiredView(source, R.id.iv_ec_checkmark_0, "optionsImages"), (ImageView) finder.findRequiredView(source, R.id.iv_ec_checkmark_1, "optionsImages"), (ImageView) finder.findRequiredView(source, R.id.iv_ec_checkmark_2, "optionsImages"), (ImageView) finder.findRequiredView(source, R.id.iv_ec_checkmark_3, "optionsImages"), (ImageView) finder.findRequiredView(source, R.id.iv_ec_checkmark_4, "optionsImages"), (ImageView) finder.findRequiredView(source, R.id.iv_ec_checkmark_5, "optionsImages"));
  }

  /**
   * Only the three fields are cleared; the click listeners set by inject stay on the views.
   */
  public static void reset(com.zenvedex.mobileapp.pages.estimates.EstimatesExpressChequeActivity target) {
    target.amountView = null;
    target.optionsTexts = null;
    target.optionsImages = null;
  }
}
