/*
 * Wraps the dialog_add_warning layout, a ConstraintLayout holding two buttons plus a title and a
 * content text, in an object with one final field per view. inflate builds the layout and passes
 * its root to bind. bind finds all four children or throws, so callers can set text and click
 * listeners on the fields without null checks.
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

import com.zenvedex.mobileapp.R;

public final class DialogAddWarningBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button accountWarningButtonAdd;

  @NonNull
  public final Button accountWarningButtonDismiss;

  @NonNull
  public final TextView accountWarningTextViewContent;

  @NonNull
  public final TextView accountWarningTextViewTitle;

  private DialogAddWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button accountWarningButtonAdd, @NonNull Button accountWarningButtonDismiss,
      @NonNull TextView accountWarningTextViewContent,
      @NonNull TextView accountWarningTextViewTitle) {
    this.rootView = rootView;
    this.accountWarningButtonAdd = accountWarningButtonAdd;
    this.accountWarningButtonDismiss = accountWarningButtonDismiss;
    this.accountWarningTextViewContent = accountWarningTextViewContent;
    this.accountWarningTextViewTitle = accountWarningTextViewTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and false, so the root gets no layout params from a
    // container and is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_warning, parent, false);
    // attachToParent may be true only with a non-null parent, since the add happens through
    // parent.addView here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddWarningBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // The first null lookup breaks out of this block with id still set to that child's id. For
    // instance, if account_warning_textView_content is missing, both buttons are found and id
    // names the content view.
    missingId: {
      id = R.id.account_warning_button_add;
      Button accountWarningButtonAdd = ViewBindings.findChildViewById(rootView, id);
      if (accountWarningButtonAdd == null) {
        break missingId;
      }

      id = R.id.account_warning_button_dismiss;
      Button accountWarningButtonDismiss = ViewBindings.findChildViewById(rootView, id);
      if (accountWarningButtonDismiss == null) {
        break missingId;
      }

      id = R.id.account_warning_textView_content;
      TextView accountWarningTextViewContent = ViewBindings.findChildViewById(rootView, id);
      if (accountWarningTextViewContent == null) {
        break missingId;
      }

      id = R.id.account_warning_textView_title;
      TextView accountWarningTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountWarningTextViewTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all four children were found.
      return new DialogAddWarningBinding((ConstraintLayout) rootView, accountWarningButtonAdd,
          accountWarningButtonDismiss, accountWarningTextViewContent, accountWarningTextViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
