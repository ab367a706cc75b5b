package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker (play-services-maps, not served by the registry): a marker on
 * the map, with its own id, and whether its info window is showing.
 */
public final class Marker {

    private final String id;
    private final MarkerOptions options;
    private boolean infoWindowShown;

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
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }
}
