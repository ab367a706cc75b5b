// Stands in for Google Maps (a renderer; not served): a plain map that keeps its camera and markers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' CameraUpdate (play-services-maps, not served by the registry): a new
 * target for the camera, with a new zoom or (NaN) the zoom it has.
 */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
