/*
 * Binds the three-option dialog's buttons and text views from its inflated layout onto the
 * dialog's fields, and clears them in reset. Taps on the neutral and dismiss buttons pass through
 * debouncing listeners to the dialog's neutral and cancel methods. The confirm button is only
 * bound as a field here.
 */
package com.zenvedex.mobileapp.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class PromptMultipleOptionsDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.views.PromptMultipleOptionsDialog target, Object source) {
    // If any id is missing from the layout, findRequiredView throws, and the quoted text names the
    // affected field and method in the message.
    target.confirmButton = (com.zenvedex.mobileapp.views.RobotoButton) finder.findRequiredView(source, R.id.btn_prompt_multiple_confirm_option, "field 'confirmButton'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_prompt_multiple_neutral_option, "field 'neutralButton' and method 'neutral'");
    target.neutralButton = (com.zenvedex.mobileapp.views.RobotoButton) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.neutral();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_prompt_multiple_dismiss_option, "field 'dismissButton' and method 'cancel'");
    target.dismissButton = (com.zenvedex.mobileapp.views.RobotoButton) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancel();
      }
    });
    target.promptTitle = (com.zenvedex.mobileapp.views.RobotoTextView) finder.findRequiredView(source, R.id.tv_prompt_options_title, "field 'promptTitle'");
    target.promptDesc = (com.zenvedex.mobileapp.views.RobotoTextView) finder.findRequiredView(source, R.id.tv_prompt_options_desc, "field 'promptDesc'");
    target.promptExtraDesc = (com.zenvedex.mobileapp.views.RobotoTextView) finder.findRequiredView(source, R.id.tv_prompt_options_extradesc, "field 'promptExtraDesc'");
  }

  /**
   * Nulls all six fields, so the dialog keeps no view references once its view is gone.
   */
  public static void reset(com.zenvedex.mobileapp.views.PromptMultipleOptionsDialog target) {
    target.confirmButton = null;
    target.neutralButton = null;
    target.dismissButton = null;
    target.promptTitle = null;
    target.promptDesc = null;
    target.promptExtraDesc = null;
  }
}
