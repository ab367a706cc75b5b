// Stands in for Google Maps (a renderer; not served): a plain map that keeps its camera and markers.
package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (play-services-maps, not served by the registry): which of
 * the map's own controls are on. Nothing is drawn, so the settings change nothing.
 */
public final class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
