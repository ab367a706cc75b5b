/*
 * Binds the receiver-details layout to a ReceiverDetailsFragment and forwards widget events to its
 * handler methods. inject looks up each view by id from the source through the ButterKnife Finder,
 * casts it to the field's declared type and assigns it. For four text fields, two buttons and one
 * switch it also attaches a listener that calls back into the fragment. reset nulls the same
 * fourteen fields so the fragment stops holding views, and inject must run before any of the
 * handlers can fire.
 */
package com.zenvedex.mobileapp.pages.createShipment.senderreceiver;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class ReceiverDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.createShipment.senderreceiver.ReceiverDetailsFragment target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent from the source view, so
    // a layout missing any of these ids stops injection at that point.
    view = finder.findRequiredView(source, R.id.receiver_info_name_field, "field 'name' and method 'onNameChanged'");
    // The cast relies on the layout declaring this widget type for the id; a different widget
    // class fails here at runtime.
    target.name = (com.zenvedex.mobileapp.views.RobotoEditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged is bound, so the before and after callbacks are left empty.
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The fragment's text handlers ignore all four arguments and just revalidate, so every
        // keystroke, including text set from code, triggers validation.
        target.onNameChanged(text, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // Views bound with a plain field description get no listener here; the fragment wires their
    // clicks and focus itself after injection.
    view = finder.findRequiredView(source, R.id.receiver_info_street_layout, "field 'streetLayout'");
    target.streetLayout = (androidx.constraintlayout.widget.ConstraintLayout) view;
    view = finder.findRequiredView(source, R.id.receiver_info_street_first_view, "field 'streetFirst'");
    target.streetFirst = (com.zenvedex.mobileapp.views.RobotoEditText) view;
    view = finder.findRequiredView(source, R.id.receiver_info_street_second_view, "field 'streetSecond'");
    target.streetSecond = (com.zenvedex.mobileapp.views.RobotoEditText) view;
    view = finder.findRequiredView(source, R.id.receiver_info_street_remove, "field 'streetRemove'");
    target.streetRemove = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.receiver_info_address_line_2_filed, "field 'address2' and method 'onAddress2Changed'");
    target.address2 = (com.zenvedex.mobileapp.views.RobotoEditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onAddress2Changed(text, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // This watcher is registered before the length-limiting watcher the fragment adds later, so on
    // each change validation runs first and the length limit second.
    view = finder.findRequiredView(source, R.id.receiver_info_phone_field, "field 'phone' and method 'onPhoneChanged'");
    target.phone = (com.zenvedex.mobileapp.views.RobotoEditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onPhoneChanged(text, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.receiver_info_ext_field, "field 'extNo'");
    target.extNo = (com.zenvedex.mobileapp.views.RobotoEditText) view;
    view = finder.findRequiredView(source, R.id.receiver_info_email_field, "field 'email' and method 'onEmailChanged'");
    target.email = (com.zenvedex.mobileapp.views.RobotoEditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onEmailChanged(text, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.receiver_info_email_title, "field 'emailTitle'");
    target.emailTitle = (com.zenvedex.mobileapp.views.RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.receiver_info_buttons_layout, "field 'buttonsLayout'");
    target.buttonsLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.previousButton, "field 'previousButton' and method 'onPreviousSelected'");
    target.previousButton = (android.widget.Button) view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // next main-thread pass, so a fast double tap calls the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onPreviousSelected();
        }
      });
    // Continue goes through the same debounced path, which keeps a double tap from saving and
    // pushing the package page twice.
    view = finder.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'onContinueSelected'");
    target.continueButton = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onContinueSelected();
        }
      });
    // Unlike the buttons, the switch listener is not debounced.
    view = finder.findRequiredView(source, R.id.receiver_info_updates_switch, "field 'emailSwitch' and method 'onEmailSwitchToggle'");
    target.emailSwitch = (com.zenvedex.mobileapp.views.PuroSwitch) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton button,
          boolean isChecked
        ) {
          // CompoundButton also calls this when setChecked changes the state from code, so
          // restoring the switch in the fragment runs the toggle handler too.
          target.onEmailSwitchToggle(isChecked);
        }
      });
  }

  /**
   * Clears exactly the fields inject assigned; the listeners stay attached to the views, which are
   * no longer reachable through the fragment.
   */
  public static void reset(com.zenvedex.mobileapp.pages.createShipment.senderreceiver.ReceiverDetailsFragment target) {
    target.name = null;
    target.streetLayout = null;
    target.streetFirst = null;
    target.streetSecond = null;
    target.streetRemove = null;
    target.address2 = null;
    target.phone = null;
    target.extNo = null;
    target.email = null;
    target.emailTitle = null;
    target.buttonsLayout = null;
    target.previousButton = null;
    target.continueButton = null;
    target.emailSwitch = null;
  }
}
