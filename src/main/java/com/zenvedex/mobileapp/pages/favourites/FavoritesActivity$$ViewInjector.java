/*
 * Binds the favourites screen's views from its inflated layout into the fields of
 * FavoritesActivity, and clears them again on reset. It runs through ButterKnife.inject, which
 * FavoritesActivity calls in onCreate.
 */
package com.zenvedex.mobileapp.pages.favourites;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.SlidingTabLayout;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings({ "unchecked", "UnnecessaryLocalVariable" })
public class FavoritesActivity$$ViewInjector {
  // The pager and the sliding tabs are looked up as required views. The split layout and the
  // fragment holder are optional lookups, so those fields stay null in layouts that lack them.
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.favourites.FavoritesActivity target, Object source) {
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.mTabsLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tabs, "field 'mTabsLayout'");
    target.mLandscapeSplitLayout = (LinearLayout) finder.findOptionalView(source, R.id.layout_tabbedshipments_landscape);
    target.mFragmentHolder = (FrameLayout) finder.findOptionalView(source, R.id.layout_tabbedshipments_fragment_holder);
  }

  // Drops every view reference so that the activity no longer holds the views.
  public static void reset(com.zenvedex.mobileapp.pages.favourites.FavoritesActivity target) {
    target.viewPager = null;
    target.mTabsLayout = null;
    target.mLandscapeSplitLayout = null;
    target.mFragmentHolder = null;
  }
}
