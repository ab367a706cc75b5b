/*
 * Callbacks for starting, receiving results of, clearing and hiding a location search.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.os.Bundle;

public interface LocationSearchInterface {

    void onSearchStarted(Bundle extras);

    void onSearchResults(Bundle extras);

    void clearSearch();

    void hideSearch();
}
