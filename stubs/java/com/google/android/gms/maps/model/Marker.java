// Stands in for Google Maps (a renderer; not served): a plain map that keeps its camera and markers.
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker (play-services-maps, not served by the registry): a marker on
 * the map, with its own id; nothing is drawn, so its info window is not either.
 */
public final class Marker {

    private final String id;
    private final MarkerOptions options;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }
}
