/*
 * Binds HomeActivity's views after first running SearchActivity's binder for the fields that class
 * declares. Four views are required and make the inject fail when absent. Three are optional and
 * are left null when the inflated layout has no matching id. reset clears the inherited fields
 * first, then the seven fields set here.
 */
package com.zenvedex.mobileapp.pages.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.search.SearchActivity$$ViewInjector;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    SearchActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.layout_home_loading, "field 'mLoadingScreen'");
    target.mLoadingScreen = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_shipments_holder, "field 'shipmentsHolder'");
    target.shipmentsHolder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_swipe, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rv_shipments, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    // Optional lookups yield null instead of failing, which is why rebuildCards checks
    // recyclerViewLocation before using it.
    view = finder.findOptionalView(source, R.id.layout_holder_right);
    target.TabletHolderRightLayout = (LinearLayout) view;
    view = finder.findOptionalView(source, R.id.layout_home_landscape);
    target.landscapeSplitter = (LinearLayout) view;
    view = finder.findOptionalView(source, R.id.rv_location);
    target.recyclerViewLocation = (RecyclerView) view;
  }

  public static void reset(HomeActivity target) {
    SearchActivity$$ViewInjector.reset(target);
    target.mLoadingScreen = null;
    target.shipmentsHolder = null;
    target.swipeLayout = null;
    target.recyclerView = null;
    target.TabletHolderRightLayout = null;
    target.landscapeSplitter = null;
    target.recyclerViewLocation = null;
  }
}
