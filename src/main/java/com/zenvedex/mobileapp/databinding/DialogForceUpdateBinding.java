/*
 * Gives typed access to the dialog_force_update layout: a LinearLayout root with an update button
 * and three text views for title, message and version. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout and calls bind. bind returns a binding only when
 * all four children are present; otherwise it throws, naming the first one missing.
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

public final class DialogForceUpdateBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnForceUpdate;

  @NonNull
  public final TextView tvForceUpdateMessage;

  @NonNull
  public final TextView tvForceUpdateTitle;

  @NonNull
  public final TextView tvForceUpdateVer;

  private DialogForceUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnForceUpdate,
      @NonNull TextView tvForceUpdateMessage, @NonNull TextView tvForceUpdateTitle,
      @NonNull TextView tvForceUpdateVer) {
    this.rootView = rootView;
    this.btnForceUpdate = btnForceUpdate;
    this.tvForceUpdateMessage = tvForceUpdateMessage;
    this.tvForceUpdateTitle = tvForceUpdateTitle;
    this.tvForceUpdateVer = tvForceUpdateVer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_force_update, parent, false);
    // A true attachToParent needs a non-null parent, because the root is added through
    // parent.addView after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForceUpdateBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in alphabetical id order: btn_force_update, then the message, title and
      // version views. If only tv_force_update_ver is absent, the first three succeed and the
      // message names tv_force_update_ver.
      id = R.id.btn_force_update;
      Button btnForceUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnForceUpdate == null) {
        break missingId;
      }

      id = R.id.tv_force_update_message;
      TextView tvForceUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvForceUpdateMessage == null) {
        break missingId;
      }

      id = R.id.tv_force_update_title;
      TextView tvForceUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvForceUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tv_force_update_ver;
      TextView tvForceUpdateVer = ViewBindings.findChildViewById(rootView, id);
      if (tvForceUpdateVer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new DialogForceUpdateBinding((LinearLayout) rootView, btnForceUpdate,
          tvForceUpdateMessage, tvForceUpdateTitle, tvForceUpdateVer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
