/*
 * Gives typed access to the children of the dangerous-goods onboarding layout, so callers do not
 * repeat ID lookups. inflate builds R.layout.fragment_onboard_dangerous_goods and passes its root
 * to bind. bind looks up five required children in a fixed order and stops at the first one it
 * cannot find. The resulting object keeps the root and those children, and it never looks them up
 * again, so each field stays tied to the single tree it was built from.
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

public final class FragmentOnboardDangerousGoodsBinding {
  private final ConstraintLayout rootView;

  public final TextView onboardDangerousGoodsDescriptionIntro;

  public final TextView onboardDangerousGoodsDescriptionNotice;

  public final ImageView onboardDangerousGoodsImage;

  public final TextView onboardDangerousGoodsTitle;

  /**
   * A Guideline is bound like any other child because it carries an ID in the layout, even though
   * it only positions other views and is not drawn.
   */
  public final Guideline onboardOneGuide;

  private FragmentOnboardDangerousGoodsBinding(ConstraintLayout rootView,
      TextView onboardDangerousGoodsDescriptionIntro,
      TextView onboardDangerousGoodsDescriptionNotice,
      ImageView onboardDangerousGoodsImage, TextView onboardDangerousGoodsTitle,
      Guideline onboardOneGuide) {
    this.rootView = rootView;
    this.onboardDangerousGoodsDescriptionIntro = onboardDangerousGoodsDescriptionIntro;
    this.onboardDangerousGoodsDescriptionNotice = onboardDangerousGoodsDescriptionNotice;
    this.onboardDangerousGoodsImage = onboardDangerousGoodsImage;
    this.onboardDangerousGoodsTitle = onboardDangerousGoodsTitle;
    this.onboardOneGuide = onboardOneGuide;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentOnboardDangerousGoodsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent supplies only layout params; bind
    // then receives the layout's own root, because attaching here would make inflate return the
    // parent instead.
    View root = inflater.inflate(R.layout.fragment_onboard_dangerous_goods, parent, false);
    if (attachToParent) {
      // When attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOnboardDangerousGoodsBinding bind(View rootView) {
    int id;
    // Each step writes its ID to id before searching, so leaving this block through break leaves
    // id naming the view that was absent.
    missingId: {
      id = R.id.onboard_dangerousGoods_descriptionIntro;
      TextView onboardDangerousGoodsDescriptionIntro = ViewBindings.findChildViewById(rootView, id);
      if (onboardDangerousGoodsDescriptionIntro == null) {
        break missingId;
      }

      id = R.id.onboard_dangerousGoods_descriptionNotice;
      TextView onboardDangerousGoodsDescriptionNotice = ViewBindings.findChildViewById(rootView, id);
      if (onboardDangerousGoodsDescriptionNotice == null) {
        break missingId;
      }

      id = R.id.onboard_dangerousGoods_image;
      ImageView onboardDangerousGoodsImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardDangerousGoodsImage == null) {
        break missingId;
      }

      id = R.id.onboard_dangerousGoods_title;
      TextView onboardDangerousGoodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardDangerousGoodsTitle == null) {
        break missingId;
      }

      id = R.id.onboard_one_guide;
      Guideline onboardOneGuide = ViewBindings.findChildViewById(rootView, id);
      if (onboardOneGuide == null) {
        break missingId;
      }

      // The cast runs only after all five children are found; a root of any other type fails here
      // with ClassCastException.
      return new FragmentOnboardDangerousGoodsBinding((ConstraintLayout) rootView,
          onboardDangerousGoodsDescriptionIntro, onboardDangerousGoodsDescriptionNotice,
          onboardDangerousGoodsImage, onboardDangerousGoodsTitle, onboardOneGuide);
    }
    // For example, if the intro and notice views are found but the image is not, id still holds
    // R.id.onboard_dangerousGoods_image, and its full resource name becomes the tail of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
