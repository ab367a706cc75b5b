/*
 * Binds FavouriteLocationsActivity's empty-list text and recycler view, which must be present in
 * the layout, and the tablet container and fragment holder, which may be missing.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class FavouriteLocationsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FavouriteLocationsActivity target, Object source) {
    target.noFavouritesText = (RobotoTextView) finder.findRequiredView(source, R.id.tv_favouritelocs_none, "field 'noFavouritesText'");
    target.favouritesRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_favouritelocs, "field 'favouritesRecyclerView'");
    // findOptionalView leaves these fields null when the current layout has no tablet pane, so
    // code that uses them must run only on tablet layouts.
    target.mTabletLayout = (LinearLayout) finder.findOptionalView(source, R.id.layout_favouritelocs_tablet);
    target.mTabletFragmentHolder = (FrameLayout) finder.findOptionalView(source, R.id.layout_favouritelocs_fragment_holder);
  }

  public static void reset(FavouriteLocationsActivity target) {
    target.noFavouritesText = null;
    target.favouritesRecyclerView = null;
    target.mTabletLayout = null;
    target.mTabletFragmentHolder = null;
  }
}
