/*
 * Copies the optional search-holder and search-bar views from a layout source into the
 * package-visible fields of a SearchActivity, and reset sets both back to null; a view the layout
 * lacks leaves its field null.
 */
package com.zenvedex.mobileapp.search;

import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class SearchActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
        target.searchFragmentHolder = (FrameLayout) finder.findOptionalView(source, R.id.layout_searchfragment_holder);
        target.searchBar = (SearchView) finder.findOptionalView(source, R.id.sv_drawer);
    }

    public static void reset(SearchActivity target) {
        target.searchFragmentHolder = null;
        target.searchBar = null;
    }
}
