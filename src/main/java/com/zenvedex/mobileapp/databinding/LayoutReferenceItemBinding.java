/*
 * Gives typed access to a reference-entry row: a text input layout with its edit text, a switch
 * and a divider inside a ConstraintLayout root. bind is the only entry point. It resolves the four
 * children by resource ID, throws naming the first one it cannot find, and passes the found views
 * to the private constructor, so every public field is non-null once an instance exists.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvedex.mobileapp.R;

public final class LayoutReferenceItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText accountTextInputInfo;

  @NonNull
  public final View referenceLayoutDivider;

  @NonNull
  public final SwitchMaterial referenceLayoutSwitch;

  @NonNull
  public final TextInputLayout referenceLayoutTextLayout;

  private LayoutReferenceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText accountTextInputInfo, @NonNull View referenceLayoutDivider,
      @NonNull SwitchMaterial referenceLayoutSwitch,
      @NonNull TextInputLayout referenceLayoutTextLayout) {
    this.rootView = rootView;
    this.accountTextInputInfo = accountTextInputInfo;
    this.referenceLayoutDivider = referenceLayoutDivider;
    this.referenceLayoutSwitch = referenceLayoutSwitch;
    this.referenceLayoutTextLayout = referenceLayoutTextLayout;
  }

  @NonNull
  public static LayoutReferenceItemBinding bind(@NonNull View rootView) {
    int id;
    // There are no explicit casts because findChildViewById takes its return type from each
    // variable. A view of the wrong class therefore fails with ClassCastException at the
    // assignment, not with the missing-view error.
    missingId: {
      id = R.id.account_textInput_info;
      TextInputEditText accountTextInputInfo = ViewBindings.findChildViewById(rootView, id);
      if (accountTextInputInfo == null) {
        break missingId;
      }

      id = R.id.referenceLayout_divider;
      View referenceLayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (referenceLayoutDivider == null) {
        break missingId;
      }

      id = R.id.referenceLayout_switch;
      SwitchMaterial referenceLayoutSwitch = ViewBindings.findChildViewById(rootView, id);
      if (referenceLayoutSwitch == null) {
        break missingId;
      }

      id = R.id.referenceLayout_textLayout;
      TextInputLayout referenceLayoutTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (referenceLayoutTextLayout == null) {
        break missingId;
      }

      return new LayoutReferenceItemBinding((ConstraintLayout) rootView, accountTextInputInfo,
          referenceLayoutDivider, referenceLayoutSwitch, referenceLayoutTextLayout);
    }
    // id still holds the ID whose lookup failed. For example, if the switch is absent, the message
    // names referenceLayout_switch, and later lookups are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
