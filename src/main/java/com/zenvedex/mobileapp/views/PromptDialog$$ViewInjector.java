/*
 * Binds the prompt dialog's buttons and text views from an inflated layout onto the dialog's
 * fields, and clears them again. inject takes the dialog's root view as its source, and reset
 * drops every reference that inject set.
 */
package com.zenvedex.mobileapp.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class PromptDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.views.PromptDialog target, Object source) {
    // Each findRequiredView call throws an exception naming the quoted field if the id is absent,
    // so the layout must contain all five ids.
    target.confirmButton = (com.zenvedex.mobileapp.views.RobotoButton) finder.findRequiredView(source, R.id.btn_prompt_confirm, "field 'confirmButton'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_prompt_cancel, "field 'cancelButton' and method 'cancel'");
    target.cancelButton = (com.zenvedex.mobileapp.views.RobotoButton) view;
    // Only the cancel button gets a listener here. Its taps are debounced and then routed to the
    // dialog's cancel method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancel();
      }
    });
    target.promptTitle = (com.zenvedex.mobileapp.views.RobotoTextView) finder.findRequiredView(source, R.id.tv_prompt_title, "field 'promptTitle'");
    target.promptDesc = (com.zenvedex.mobileapp.views.RobotoTextView) finder.findRequiredView(source, R.id.tv_prompt_desc, "field 'promptDesc'");
    target.promptExtraDesc = (com.zenvedex.mobileapp.views.RobotoTextView) finder.findRequiredView(source, R.id.tv_prompt_extradesc, "field 'promptExtraDesc'");
  }

  public static void reset(com.zenvedex.mobileapp.views.PromptDialog target) {
    target.confirmButton = null;
    target.cancelButton = null;
    target.promptTitle = null;
    target.promptDesc = null;
    target.promptExtraDesc = null;
  }
}
