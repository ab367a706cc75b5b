// Stands in for Google Maps (a renderer; not served): a plain map that keeps its camera and markers.
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps, not served by the registry): a
 * marker's picture, which nothing here draws.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
