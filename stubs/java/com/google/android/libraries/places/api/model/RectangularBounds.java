// Stands in for the Places SDK (a Google service; not served): asks the local server stand-in.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Places SDK's RectangularBounds (not served by the registry): an area to favour
 * in a search, which the stand-in client does not send (see PlacesClient).
 */
public final class RectangularBounds {

    private RectangularBounds() {
    }

    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        // Both corners are dropped, where the Places SDK keeps them.
        return new RectangularBounds();
    }
}
