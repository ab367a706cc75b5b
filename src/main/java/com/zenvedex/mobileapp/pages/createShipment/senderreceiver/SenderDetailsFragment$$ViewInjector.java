/*
 * Binds the sender details layout to SenderDetailsFragment. inject looks up each required view by
 * id in the source, casts it into the matching fragment field, and attaches listeners that pass
 * user input to the fragment's handlers. Text fields pass on only onTextChanged, the two buttons
 * use debouncing click listeners, and the updates switch passes on its checked state. reset nulls
 * the same thirteen fields that inject assigns.
 */
package com.zenvedex.mobileapp.pages.createShipment.senderreceiver;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.PuroSwitch;
import com.zenvedex.mobileapp.views.RobotoEditText;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class SenderDetailsFragment$$ViewInjector {
  /**
   * The fragment calls this from onCreateView with the inflated layout as source. The handlers
   * installed here reach validateInputs, which uses the presenter that onCreateView creates only
   * after this returns, so none of these listeners may fire inside this method.
   */
  public static void inject(ButterKnife.Finder finder, final SenderDetailsFragment target, Object source) {
    View view;
    // findRequiredView fails with the description string when the id is not in the layout, so each
    // lookup here is a hard dependency on the inflated layout.
    view = finder.findRequiredView(source, R.id.sender_info_name_field, "field 'name' and method 'onNameChanged'");
    target.name = (RobotoEditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameChanged(s, start, before, count);
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    // The street views get no listener here; the fragment binds their clicks itself in
    // bindStreetListeners.
    view = finder.findRequiredView(source, R.id.sender_info_street_layout, "field 'streetLayout'");
    target.streetLayout = (ConstraintLayout) view;
    view = finder.findRequiredView(source, R.id.sender_info_street_first_view, "field 'streetFirst'");
    target.streetFirst = (RobotoEditText) view;
    view = finder.findRequiredView(source, R.id.sender_info_street_second_view, "field 'streetSecond'");
    target.streetSecond = (RobotoEditText) view;
    view = finder.findRequiredView(source, R.id.sender_info_street_remove, "field 'streetRemove'");
    target.streetRemove = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sender_info_address_line_2_filed, "field 'address2' and method 'onAddress2Changed'");
    target.address2 = (RobotoEditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onAddress2Changed(s, start, before, count);
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    // The fragment adds a second watcher on this same view to cap its length, so each edit reaches
    // both watchers.
    view = finder.findRequiredView(source, R.id.sender_info_phone_field, "field 'phone' and method 'onPhoneChanged'");
    target.phone = (RobotoEditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPhoneChanged(s, start, before, count);
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.sender_info_ext_field, "field 'extNo'");
    target.extNo = (RobotoEditText) view;
    // onEmailChanged revalidates only while the updates switch is on.
    view = finder.findRequiredView(source, R.id.sender_info_email_field, "field 'email' and method 'onEmailChanged'");
    target.email = (RobotoEditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailChanged(s, start, before, count);
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.sender_info_email_title, "field 'emailTitle'");
    target.emailTitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.previousButton, "field 'previousButton' and method 'onPreviousSelected'");
    target.previousButton = (Button) view;
    // A DebouncingOnClickListener suppresses a second click that comes in quick succession, so one
    // double tap does not go back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPreviousSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'onContinueSelected'");
    target.continueButton = (Button) view;
    // The same debouncing keeps a double tap from saving and opening the receiver step twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onContinueSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.sender_info_updates_switch, "field 'emailSwitch' and method 'onEmailSwitchToggle'");
    target.emailSwitch = (PuroSwitch) view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        target.onEmailSwitchToggle(checked);
      }
    });
  }

  /**
   * Nulls every view field that inject set, so the fragment no longer holds its views. Any
   * fragment handler that touches these fields after this would see null.
   */
  public static void reset(SenderDetailsFragment target) {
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
    target.previousButton = null;
    target.continueButton = null;
    target.emailSwitch = null;
  }
}
