/*
 * Attaches click handlers to the five logo images in NavigationBottomView's footer layout and is
 * reached through ButterKnife.inject in that view's init. Each lookup uses findRequiredView, which
 * raises an error carrying the given description when the id is absent from the layout. Each logo
 * maps to exactly one handler on the target view.
 */
package com.zenvedex.mobileapp.navigation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

/**
 * This class is generated code from Butter Knife. Do not modify!
 */
public class NavigationBottomView$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final NavigationBottomView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_browser_logo, "method 'browserLogoCLicked'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has finished on
    // the main thread, so a quick double tap opens the page once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWebPageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.img_fb_logo, "method 'facebookLogoCLicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFacebookClick();
        }
      });
    view = finder.findRequiredView(source, R.id.img_ig_logo, "method 'instagramLogoCLicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onInstagramClick();
        }
      });
    view = finder.findRequiredView(source, R.id.img_tw_logo, "method 'twitterLogoCLicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTwitterClick();
        }
      });
    view = finder.findRequiredView(source, R.id.img_in_logo, "method 'linkedInLogoCLicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLinkedInClick();
        }
      });
  }

  /**
   * Nothing to clear, since no references are stored on the target.
   */
  public static void reset(NavigationBottomView target) {
  }
}
