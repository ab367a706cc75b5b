/*
 * Binds SearchFragment's result list and history label from an inflated layout by resource id.
 * reset nulls both so the fragment stops referencing that view tree, and inject must run before
 * either field is read.
 */
package com.zenvedex.mobileapp.search;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class SearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.search.SearchFragment target, Object source) {
    target.listviewSearch = (ListView) finder.findRequiredView(source, R.id.lv_searchresults, "field 'listviewSearch'");
    target.searchTextView = (RobotoTextView) finder.findRequiredView(source, R.id.tv_search_history, "field 'searchTextView'");
  }

  public static void reset(com.zenvedex.mobileapp.search.SearchFragment target) {
    target.listviewSearch = null;
    target.searchTextView = null;
  }
}
