/*
 * Binds the dialog_help layout, whose root is a ScrollView, to final fields for two buttons, a
 * Guideline, and four text views (title, message and two notes). inflate builds the layout against
 * an optional parent and passes the root to bind. bind resolves all seven children before
 * constructing the object, so a binding exists only when the layout has every one of them.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.mobileapp.R;

public final class DialogHelpBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button helpButtonNeutral;

  @NonNull
  public final Button helpButtonPositive;

  /**
   * The Guideline is required just like the visible views, so removing it from the layout makes
   * bind throw even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline helpGuide;

  @NonNull
  public final TextView helpTextViewMessage;

  @NonNull
  public final TextView helpTextViewTitle;

  @NonNull
  public final TextView txtNote;

  @NonNull
  public final TextView txtNoteDesc;

  private DialogHelpBinding(@NonNull ScrollView rootView, @NonNull Button helpButtonNeutral,
      @NonNull Button helpButtonPositive, @NonNull Guideline helpGuide,
      @NonNull TextView helpTextViewMessage, @NonNull TextView helpTextViewTitle,
      @NonNull TextView txtNote, @NonNull TextView txtNoteDesc) {
    this.rootView = rootView;
    this.helpButtonNeutral = helpButtonNeutral;
    this.helpButtonPositive = helpButtonPositive;
    this.helpGuide = helpGuide;
    this.helpTextViewMessage = helpTextViewMessage;
    this.helpTextViewTitle = helpTextViewTitle;
    this.txtNote = txtNote;
    this.txtNoteDesc = txtNoteDesc;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here when attachToParent is false. When attachToParent is true, parent
    // must be non-null, because the next step calls parent.addView.
    View root = inflater.inflate(R.layout.dialog_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHelpBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // The seven lookups run in id-name order, help_button_neutral first and txt_note_desc last. A
    // break from any of them carries its id out of the block, so a layout lacking both txt_note
    // and txt_note_desc reports only txt_note.
    missingId: {
      id = R.id.help_button_neutral;
      Button helpButtonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (helpButtonNeutral == null) {
        break missingId;
      }

      id = R.id.help_button_positive;
      Button helpButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (helpButtonPositive == null) {
        break missingId;
      }

      id = R.id.help_guide;
      Guideline helpGuide = ViewBindings.findChildViewById(rootView, id);
      if (helpGuide == null) {
        break missingId;
      }

      id = R.id.help_textView_message;
      TextView helpTextViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (helpTextViewMessage == null) {
        break missingId;
      }

      id = R.id.help_textView_title;
      TextView helpTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpTextViewTitle == null) {
        break missingId;
      }

      id = R.id.txt_note;
      TextView txtNote = ViewBindings.findChildViewById(rootView, id);
      if (txtNote == null) {
        break missingId;
      }

      id = R.id.txt_note_desc;
      TextView txtNoteDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtNoteDesc == null) {
        break missingId;
      }

      // The ScrollView cast is the last check: a root of another type throws ClassCastException
      // here, not the NullPointerException used for missing children.
      return new DialogHelpBinding((ScrollView) rootView, helpButtonNeutral, helpButtonPositive,
          helpGuide, helpTextViewMessage, helpTextViewTitle, txtNote, txtNoteDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
