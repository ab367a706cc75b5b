/*
 * Wraps the dialog_pickups_creditcard_notice layout. inflate builds the views and passes the root
 * to bind, which finds the continue button and the message by ID and returns a holder exposing
 * them with the root. bind casts the root to LinearLayout, so the layout's top view has to be one.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.mobileapp.R;

/**
 * Holds the views of the dialog_pickups_creditcard_notice layout, with a LinearLayout root.
 */
public final class DialogPickupsCreditcardNoticeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView message;

  private DialogPickupsCreditcardNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull Button continueButton, @NonNull TextView message) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.message = message;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickupsCreditcardNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, then adds the view by hand, so bind
    // gets the inflated layout rather than the parent. Passing attachToParent as true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_pickups_creditcard_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickupsCreditcardNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves the ID of the first view
    // not found, and that ID's resource name goes into the exception.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new DialogPickupsCreditcardNoticeBinding((LinearLayout) rootView, continueButton,
          message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
