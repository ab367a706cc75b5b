/*
 * Wraps the QR-code onboarding layout in an object that exposes its root and six required children
 * as final fields. inflate creates R.layout.fragment_onboard_qr_code without attaching it and then
 * defers to bind. bind resolves the children one after another and throws as soon as any of them
 * is missing. A caller can also pass an already inflated tree straight to bind. In that case the
 * tree must contain all six IDs and must have a ConstraintLayout root.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.mobileapp.R;

public final class FragmentOnboardQrCodeBinding {
  private final ConstraintLayout rootView;

  public final TextView findNearestLocation;

  public final ImageView onboardFiveCameraImg;

  public final TextView onboardFiveDesc;

  public final Guideline onboardFiveGuide;

  public final ImageView onboardFiveImg;

  public final TextView onboardFiveTitle;

  private FragmentOnboardQrCodeBinding(ConstraintLayout rootView,
      TextView findNearestLocation, ImageView onboardFiveCameraImg,
      TextView onboardFiveDesc, Guideline onboardFiveGuide,
      ImageView onboardFiveImg, TextView onboardFiveTitle) {
    this.rootView = rootView;
    this.findNearestLocation = findNearestLocation;
    this.onboardFiveCameraImg = onboardFiveCameraImg;
    this.onboardFiveDesc = onboardFiveDesc;
    this.onboardFiveGuide = onboardFiveGuide;
    this.onboardFiveImg = onboardFiveImg;
    this.onboardFiveTitle = onboardFiveTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentOnboardQrCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines, so the value passed to bind is this layout's root and
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_onboard_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOnboardQrCodeBinding bind(View rootView) {
    int id;
    // The label lets every failed lookup jump to the shared error path below, with id still set to
    // the ID that failed.
    missingId: {
      id = R.id.findNearestLocation;
      TextView findNearestLocation = ViewBindings.findChildViewById(rootView, id);
      if (findNearestLocation == null) {
        break missingId;
      }

      id = R.id.onboard_five_camera_img;
      ImageView onboardFiveCameraImg = ViewBindings.findChildViewById(rootView, id);
      if (onboardFiveCameraImg == null) {
        break missingId;
      }

      id = R.id.onboard_five_desc;
      TextView onboardFiveDesc = ViewBindings.findChildViewById(rootView, id);
      if (onboardFiveDesc == null) {
        break missingId;
      }

      id = R.id.onboard_five_guide;
      // The guideline is required like the visible children, so removing its ID from the layout
      // makes bind throw.
      Guideline onboardFiveGuide = ViewBindings.findChildViewById(rootView, id);
      if (onboardFiveGuide == null) {
        break missingId;
      }

      id = R.id.onboard_five_img;
      ImageView onboardFiveImg = ViewBindings.findChildViewById(rootView, id);
      if (onboardFiveImg == null) {
        break missingId;
      }

      id = R.id.onboard_five_title;
      TextView onboardFiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardFiveTitle == null) {
        break missingId;
      }

      // The root is cast only once every lookup has succeeded; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new FragmentOnboardQrCodeBinding((ConstraintLayout) rootView, findNearestLocation,
          onboardFiveCameraImg, onboardFiveDesc, onboardFiveGuide, onboardFiveImg,
          onboardFiveTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the missing view; for example, a missing onboard_five_img reports that entry and not the
    // views checked before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
