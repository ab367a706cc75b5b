/*
 * Wraps the included action-bar layout: a LinearLayout root holding a Toolbar with ID actionBar.
 * bind looks up that Toolbar among the root's children and returns both, or throws a
 * NullPointerException naming the missing ID; BarcodeCameraActivityBinding calls it on its
 * include_action_bar view.
 */
package com.zenvedex.barcodescanner.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.barcodescanner.R;

public final class IncludeActionBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  private IncludeActionBarBinding(@NonNull LinearLayout rootView, @NonNull Toolbar actionBar) {
    this.rootView = rootView;
    this.actionBar = actionBar;
  }

  @NonNull
  public static IncludeActionBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.actionBar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // The cast assumes the included root is a LinearLayout.
      return new IncludeActionBarBinding((LinearLayout) rootView, actionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
