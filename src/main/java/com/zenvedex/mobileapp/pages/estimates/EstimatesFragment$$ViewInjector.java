/*
 * Binds the estimates screen's views and click handlers onto an EstimatesFragment, and later lets
 * go of them. inject looks up each required view by resource id in the source through the
 * ButterKnife finder, casts it to the field's type and assigns it. It also wires three buttons to
 * fragment methods through debouncing click listeners. reset nulls the same view fields, so the
 * fragment holds no views once its view is gone. inject must run before the fragment touches these
 * fields, and reset runs after the view is destroyed.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.AnimatedCalculatorView;
import com.zenvedex.mobileapp.views.RobotoButton;

public class EstimatesFragment$$ViewInjector {
  /**
   * The text passed with each lookup names the field or method the view serves, so a failed lookup
   * of a required view reports what it was needed for.
   */
  public static void inject(ButterKnife.Finder finder, final EstimatesFragment target, Object source) {
    target.stepOneContainer = (LinearLayout) finder.findRequiredView(source, R.id.estimates_step_one_cards_container, "field 'stepOneContainer'");
    target.stepTwoContainer = (LinearLayout) finder.findRequiredView(source, R.id.estimates_step_two_cards_container, "field 'stepTwoContainer'");
    target.calculatorView = (AnimatedCalculatorView) finder.findRequiredView(source, R.id.acv_calculator, "field 'calculatorView'");
    target.stepOneScrollView = (ScrollView) finder.findRequiredView(source, R.id.estimates_step_one_scrollview, "field 'stepOneScrollView'");
    target.stepTwoScrollView = (ScrollView) finder.findRequiredView(source, R.id.estimates_step_two_scrollview, "field 'stepTwoScrollView'");
    View view;
    // One lookup feeds both the continueButton field and its click handler, so the local view
    // variable is reused instead of finding the view twice.
    view = finder.findRequiredView(source, R.id.btn_estimates_continue, "field 'continueButton' and method 'onCalculateClick'");
    target.continueButton = (RobotoButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCalculateClick();
        }
      });
    target.previousEstimatesRecycler = (RecyclerView) finder.findRequiredView(source, R.id.rv_previous_estimates, "field 'previousEstimatesRecycler'");
    target.previousEstimatesContainer = (LinearLayout) finder.findRequiredView(source, R.id.estimates_step_one_previous_estimate_cards_container, "field 'previousEstimatesContainer'");
    // The two package arrows get only click handlers and no fields, so reset has nothing of theirs
    // to null.
    view = finder.findRequiredView(source, R.id.package_left, "method 'onPackageLeftClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPackageLeftClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.package_right, "method 'onPackageRightClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPackageRightClicked();
        }
      });
  }

  /**
   * Only the eight view fields are cleared; the listeners set in inject stay attached to the views
   * themselves.
   */
  public static void reset(EstimatesFragment target) {
    target.stepOneContainer = null;
    target.stepTwoContainer = null;
    target.calculatorView = null;
    target.stepOneScrollView = null;
    target.stepTwoScrollView = null;
    target.continueButton = null;
    target.previousEstimatesRecycler = null;
    target.previousEstimatesContainer = null;
  }
}
