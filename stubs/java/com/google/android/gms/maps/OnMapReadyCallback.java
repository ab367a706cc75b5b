// Stands in for Google Maps (a renderer; not served): a plain map that keeps its camera and markers.
package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps, not served by the registry).
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
