// Stands in for Google Maps (a renderer; not served): a plain map that keeps its camera and markers.
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLng (com.google.android.gms:play-services-maps, not served by the
 * registry): a point in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Unlike Google Maps, there is no latitude clamping, longitude wrapping or value equality.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
