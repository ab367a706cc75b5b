/*
 * Contract for asking a host to start a search for a PIN with a given SearchActivity.SearchType.
 */
package com.zenvedex.mobileapp.pages.home;

import com.zenvedex.mobileapp.search.SearchActivity;

public interface HomeCallbacks {
    void onSearchRequested(String pin, SearchActivity.SearchType searchType);
}
