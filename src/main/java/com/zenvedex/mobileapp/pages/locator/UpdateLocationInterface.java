/*
 * Two no-argument callbacks, for a location change and for loaded locations.
 */
package com.zenvedex.mobileapp.pages.locator;

public interface UpdateLocationInterface {
    void onLocationChanged();
    void onLocationsLoaded();
}
