/*
 * Holds typed references to the views of the barcode camera screen, so callers need no casts or ID
 * lookups of their own. inflate builds the layout and hands its root to bind, which looks up each
 * child by ID in a fixed order and either returns a fully populated instance or throws, naming the
 * first ID it could not find. The action-bar sub-layout is not kept as a plain view but wrapped in
 * its own IncludeActionBarBinding through that class's bind. getRoot returns the RelativeLayout
 * root, the view to pass to setContentView or to add to a parent.
 */
package com.zenvedex.barcodescanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.barcodescanner.R;

public final class BarcodeCameraActivityBinding {
  /**
   * Root of the inflated layout; private and reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView barcodeCameraActivityAlreadyAddedTxt;

  @NonNull
  public final ConstraintLayout barcodeCameraActivityButtonConstraint;

  @NonNull
  public final RecyclerView barcodeCameraActivityRv;

  @NonNull
  public final ConstraintLayout barcodeCameraActivityRvConstraintLayout;

  @NonNull
  public final TextView barcodeCameraActivityScanCountTxt;

  @NonNull
  public final TextView barcodeCameraActivitySuccessTxt;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextView btnScroll;

  @NonNull
  public final ImageView iconScan;

  /**
   * A nested binding rather than a View: the included layout's Toolbar is reached through its
   * actionBar field.
   */
  @NonNull
  public final IncludeActionBarBinding includeActionBar;

  /**
   * CameraX view that shows the camera preview.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ConstraintLayout previewViewConstraintLayout;

  @NonNull
  public final ImageView previewViewCutOut;

  @NonNull
  public final View rect;

  @NonNull
  public final TextView tvCodeCounter;

  @NonNull
  public final TextView tvHelperTextView;

  @NonNull
  public final View viewScrollShadow;

  @NonNull
  public final TextView zxingStatusView;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private BarcodeCameraActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView barcodeCameraActivityAlreadyAddedTxt,
      @NonNull ConstraintLayout barcodeCameraActivityButtonConstraint,
      @NonNull RecyclerView barcodeCameraActivityRv,
      @NonNull ConstraintLayout barcodeCameraActivityRvConstraintLayout,
      @NonNull TextView barcodeCameraActivityScanCountTxt,
      @NonNull TextView barcodeCameraActivitySuccessTxt, @NonNull Button btnCancel,
      @NonNull Button btnDone, @NonNull TextView btnScroll, @NonNull ImageView iconScan,
      @NonNull IncludeActionBarBinding includeActionBar, @NonNull PreviewView previewView,
      @NonNull ConstraintLayout previewViewConstraintLayout,
      @NonNull ImageView previewViewCutOut, @NonNull View rect, @NonNull TextView tvCodeCounter,
      @NonNull TextView tvHelperTextView, @NonNull View viewScrollShadow,
      @NonNull TextView zxingStatusView) {
    this.rootView = rootView;
    this.barcodeCameraActivityAlreadyAddedTxt = barcodeCameraActivityAlreadyAddedTxt;
    this.barcodeCameraActivityButtonConstraint = barcodeCameraActivityButtonConstraint;
    this.barcodeCameraActivityRv = barcodeCameraActivityRv;
    this.barcodeCameraActivityRvConstraintLayout = barcodeCameraActivityRvConstraintLayout;
    this.barcodeCameraActivityScanCountTxt = barcodeCameraActivityScanCountTxt;
    this.barcodeCameraActivitySuccessTxt = barcodeCameraActivitySuccessTxt;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.btnScroll = btnScroll;
    this.iconScan = iconScan;
    this.includeActionBar = includeActionBar;
    this.previewView = previewView;
    this.previewViewConstraintLayout = previewViewConstraintLayout;
    this.previewViewCutOut = previewViewCutOut;
    this.rect = rect;
    this.tvCodeCounter = tvCodeCounter;
    this.tvHelperTextView = tvHelperTextView;
    this.viewScrollShadow = viewScrollShadow;
    this.zxingStatusView = zxingStatusView;
  }

  /**
   * Returns the RelativeLayout root that bind received and cast.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root element's layout_* attributes have no parent to resolve
   * against; same as inflate(inflater, null, false).
   */
  @NonNull
  public static BarcodeCameraActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static BarcodeCameraActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, which is what
    // bind needs; a non-null parent still supplies layout params, and attaching is done by hand
    // just below.
    View root = inflater.inflate(R.layout.barcode_camera_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id before it searches, so when a break leaves the labeled block, id still
   * holds the ID that was not found. Views are searched among the children of rootView.
   */
  @NonNull
  public static BarcodeCameraActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block, skipping the return and falling through to the
    // throw at the end; the order of the checks decides which ID is reported when several are
    // missing.
    missingId: {
      id = R.id.barcode_camera_activity_already_added_txt;
      TextView barcodeCameraActivityAlreadyAddedTxt = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCameraActivityAlreadyAddedTxt == null) {
        break missingId;
      }

      id = R.id.barcode_camera_activity_button_constraint;
      ConstraintLayout barcodeCameraActivityButtonConstraint = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCameraActivityButtonConstraint == null) {
        break missingId;
      }

      id = R.id.barcode_camera_activity_rv;
      RecyclerView barcodeCameraActivityRv = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCameraActivityRv == null) {
        break missingId;
      }

      id = R.id.barcode_camera_activity_rv_constraint_layout;
      ConstraintLayout barcodeCameraActivityRvConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCameraActivityRvConstraintLayout == null) {
        break missingId;
      }

      id = R.id.barcode_camera_activity_scan_count_txt;
      TextView barcodeCameraActivityScanCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCameraActivityScanCountTxt == null) {
        break missingId;
      }

      id = R.id.barcode_camera_activity_success_txt;
      TextView barcodeCameraActivitySuccessTxt = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCameraActivitySuccessTxt == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_scroll;
      TextView btnScroll = ViewBindings.findChildViewById(rootView, id);
      if (btnScroll == null) {
        break missingId;
      }

      id = R.id.icon_scan;
      ImageView iconScan = ViewBindings.findChildViewById(rootView, id);
      if (iconScan == null) {
        break missingId;
      }

      id = R.id.include_action_bar;
      // Looked up as a plain View first; its nested bind then searches for actionBar inside it and
      // throws on its own if that is absent.
      View includeActionBar = ViewBindings.findChildViewById(rootView, id);
      if (includeActionBar == null) {
        break missingId;
      }
      IncludeActionBarBinding binding_includeActionBar = IncludeActionBarBinding.bind(includeActionBar);

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.previewViewConstraintLayout;
      ConstraintLayout previewViewConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewViewConstraintLayout == null) {
        break missingId;
      }

      id = R.id.previewViewCutOut;
      ImageView previewViewCutOut = ViewBindings.findChildViewById(rootView, id);
      if (previewViewCutOut == null) {
        break missingId;
      }

      id = R.id.rect;
      View rect = ViewBindings.findChildViewById(rootView, id);
      if (rect == null) {
        break missingId;
      }

      id = R.id.tv_code_counter;
      TextView tvCodeCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeCounter == null) {
        break missingId;
      }

      id = R.id.tv_helper_text_view;
      TextView tvHelperTextView = ViewBindings.findChildViewById(rootView, id);
      if (tvHelperTextView == null) {
        break missingId;
      }

      id = R.id.view_scroll_shadow;
      View viewScrollShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewScrollShadow == null) {
        break missingId;
      }

      id = R.id.zxing_status_view;
      TextView zxingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (zxingStatusView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type fails here with
      // a ClassCastException.
      return new BarcodeCameraActivityBinding((RelativeLayout) rootView,
          barcodeCameraActivityAlreadyAddedTxt, barcodeCameraActivityButtonConstraint,
          barcodeCameraActivityRv, barcodeCameraActivityRvConstraintLayout,
          barcodeCameraActivityScanCountTxt, barcodeCameraActivitySuccessTxt, btnCancel, btnDone,
          btnScroll, iconScan, binding_includeActionBar, previewView, previewViewConstraintLayout,
          previewViewCutOut, rect, tvCodeCounter, tvHelperTextView, viewScrollShadow,
          zxingStatusView);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException at bind time, before any field could be
    // read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
