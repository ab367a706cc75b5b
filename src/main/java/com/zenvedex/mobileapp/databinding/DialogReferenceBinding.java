/*
 * Holds typed references to the dialog_reference layout under a ConstraintLayout root: five text
 * inputs and five switches numbered one to five, a help text, a title, and cancel and update
 * buttons. inflate builds the layout and hands the root to bind, which looks up all fourteen
 * children before constructing the binding. As a result, each public field is non-null for the
 * life of the object. This class does not link the numbered inputs to the numbered switches; any
 * pairing between them is left to the code that reads the fields.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.zenvedex.mobileapp.R;

public final class DialogReferenceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are declared in alphabetical order of their names, so refEditTextFive comes before
   * refEditTextOne. Code that reads them by number should go by the name, not the position.
   */
  @NonNull
  public final TextInputEditText refEditTextFive;

  @NonNull
  public final TextInputEditText refEditTextFour;

  @NonNull
  public final TextInputEditText refEditTextOne;

  @NonNull
  public final TextInputEditText refEditTextThree;

  @NonNull
  public final TextInputEditText refEditTextTwo;

  @NonNull
  public final TextView refHelpText;

  @NonNull
  public final SwitchMaterial refSwitchFive;

  @NonNull
  public final SwitchMaterial refSwitchFour;

  @NonNull
  public final SwitchMaterial refSwitchOne;

  @NonNull
  public final SwitchMaterial refSwitchThree;

  @NonNull
  public final SwitchMaterial refSwitchTwo;

  @NonNull
  public final Button referenceButtonCancel;

  @NonNull
  public final Button referenceButtonUpdate;

  @NonNull
  public final TextView referenceTextViewTitle;

  /**
   * Parameter order matches the field order and the argument order in bind, and all three must
   * stay in step when a view is added. Several parameters share a type, so a swapped pair would
   * still compile but bind the wrong view.
   */
  private DialogReferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText refEditTextFive, @NonNull TextInputEditText refEditTextFour,
      @NonNull TextInputEditText refEditTextOne, @NonNull TextInputEditText refEditTextThree,
      @NonNull TextInputEditText refEditTextTwo, @NonNull TextView refHelpText,
      @NonNull SwitchMaterial refSwitchFive, @NonNull SwitchMaterial refSwitchFour,
      @NonNull SwitchMaterial refSwitchOne, @NonNull SwitchMaterial refSwitchThree,
      @NonNull SwitchMaterial refSwitchTwo, @NonNull Button referenceButtonCancel,
      @NonNull Button referenceButtonUpdate, @NonNull TextView referenceTextViewTitle) {
    this.rootView = rootView;
    this.refEditTextFive = refEditTextFive;
    this.refEditTextFour = refEditTextFour;
    this.refEditTextOne = refEditTextOne;
    this.refEditTextThree = refEditTextThree;
    this.refEditTextTwo = refEditTextTwo;
    this.refHelpText = refHelpText;
    this.refSwitchFive = refSwitchFive;
    this.refSwitchFour = refSwitchFour;
    this.refSwitchOne = refSwitchOne;
    this.refSwitchThree = refSwitchThree;
    this.refSwitchTwo = refSwitchTwo;
    this.referenceButtonCancel = referenceButtonCancel;
    this.referenceButtonUpdate = referenceButtonUpdate;
    this.referenceTextViewTitle = referenceTextViewTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call, so the inflater returns the dialog's own root,
    // which bind expects, while parent still supplies layout params when given.
    View root = inflater.inflate(R.layout.dialog_reference, parent, false);
    // attachToParent may be true only with a non-null parent, since the root is added with
    // parent.addView after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReferenceBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, so the numbered views are checked five, four, one,
      // three, two. If ref_edit_text_one and ref_switch_two are both missing, the message names
      // ref_edit_text_one, because it comes first in that order and the block stops there.
      id = R.id.ref_edit_text_five;
      TextInputEditText refEditTextFive = ViewBindings.findChildViewById(rootView, id);
      if (refEditTextFive == null) {
        break missingId;
      }

      id = R.id.ref_edit_text_four;
      TextInputEditText refEditTextFour = ViewBindings.findChildViewById(rootView, id);
      if (refEditTextFour == null) {
        break missingId;
      }

      id = R.id.ref_edit_text_one;
      TextInputEditText refEditTextOne = ViewBindings.findChildViewById(rootView, id);
      if (refEditTextOne == null) {
        break missingId;
      }

      id = R.id.ref_edit_text_three;
      TextInputEditText refEditTextThree = ViewBindings.findChildViewById(rootView, id);
      if (refEditTextThree == null) {
        break missingId;
      }

      id = R.id.ref_edit_text_two;
      TextInputEditText refEditTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (refEditTextTwo == null) {
        break missingId;
      }

      id = R.id.ref_help_text;
      TextView refHelpText = ViewBindings.findChildViewById(rootView, id);
      if (refHelpText == null) {
        break missingId;
      }

      id = R.id.ref_switch_five;
      SwitchMaterial refSwitchFive = ViewBindings.findChildViewById(rootView, id);
      if (refSwitchFive == null) {
        break missingId;
      }

      id = R.id.ref_switch_four;
      SwitchMaterial refSwitchFour = ViewBindings.findChildViewById(rootView, id);
      if (refSwitchFour == null) {
        break missingId;
      }

      id = R.id.ref_switch_one;
      SwitchMaterial refSwitchOne = ViewBindings.findChildViewById(rootView, id);
      if (refSwitchOne == null) {
        break missingId;
      }

      id = R.id.ref_switch_three;
      SwitchMaterial refSwitchThree = ViewBindings.findChildViewById(rootView, id);
      if (refSwitchThree == null) {
        break missingId;
      }

      id = R.id.ref_switch_two;
      SwitchMaterial refSwitchTwo = ViewBindings.findChildViewById(rootView, id);
      if (refSwitchTwo == null) {
        break missingId;
      }

      id = R.id.reference_button_cancel;
      Button referenceButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (referenceButtonCancel == null) {
        break missingId;
      }

      id = R.id.reference_button_update;
      Button referenceButtonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (referenceButtonUpdate == null) {
        break missingId;
      }

      id = R.id.reference_textView_title;
      TextView referenceTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (referenceTextViewTitle == null) {
        break missingId;
      }

      // This is reached only after all fourteen lookups succeeded. The cast still throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new DialogReferenceBinding((ConstraintLayout) rootView, refEditTextFive,
          refEditTextFour, refEditTextOne, refEditTextThree, refEditTextTwo, refHelpText,
          refSwitchFive, refSwitchFour, refSwitchOne, refSwitchThree, refSwitchTwo,
          referenceButtonCancel, referenceButtonUpdate, referenceTextViewTitle);
    }
    // The resource name is looked up only on failure, so the success path does no string work. The
    // message carries the package:id/name form returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
