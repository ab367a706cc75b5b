/*
 * Binds the tutorial screen's views to the fields of a TutorialActivity and wires its three
 * clickable views to activity methods. inject must run once the activity's layout exists, since
 * each lookup goes through the finder against source, and reset later clears the same seven
 * fields.
 */
package com.zenvedex.mobileapp.pages.tutorial;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.AutoResizeTextView;
import com.zenvedex.mobileapp.views.RobotoButton;
import com.zenvedex.mobileapp.views.RobotoTextView;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TutorialActivity target, Object source) {
    // findRequiredView throws an exception naming the quoted field when the id is absent, so a
    // layout missing any of these ids stops injection at that point.
    target.mPager = ((ViewPager) finder.findRequiredView(source, R.id.pager, "field 'mPager'"));
    target.mIndicator = ((CirclePageIndicator) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'"));
    View view;
    view = finder.findRequiredView(source, R.id.btn_skip, "field 'mBtnSkip' and method 'skipClicked'");
    target.mBtnSkip = ((RobotoButton) view);
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on Skip calls
    // skipClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.skipClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.img_caret_left, "field 'caretLeft' and method 'turnPageLeft'");
    target.caretLeft = ((ImageView) view);
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.turnPageLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.img_caret_right, "field 'caretRight' and method 'turnPageRight'");
    target.caretRight = ((ImageView) view);
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.turnPageRight();
        }
      });
    target.mTitle = ((RobotoTextView) finder.findRequiredView(source, R.id.txt_tutorial_title, "field 'mTitle'"));
    target.mBody = ((AutoResizeTextView) finder.findRequiredView(source, R.id.txt_tutorial_content, "field 'mBody'"));
  }

  public static void reset(TutorialActivity target) {
    // Only the fields are nulled here, and the click listeners set by inject stay attached to
    // their views.
    target.mPager = null;
    target.mIndicator = null;
    target.mBtnSkip = null;
    target.caretLeft = null;
    target.caretRight = null;
    target.mTitle = null;
    target.mBody = null;
  }
}
