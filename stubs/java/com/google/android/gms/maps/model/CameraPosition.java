// Stands in for Google Maps (a renderer; not served): a plain map that keeps its camera and markers.
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' CameraPosition (play-services-maps, not served by the registry): the
 * point the camera looks at and its zoom level.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
