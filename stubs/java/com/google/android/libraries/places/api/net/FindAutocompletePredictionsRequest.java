// Stands in for the Places SDK (a Google service; not served): asks the local server stand-in.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.RectangularBounds;

import java.util.List;

/**
 * Stand-in for the Places SDK's FindAutocompletePredictionsRequest (not served by the registry):
 * the typed text, the point distances are measured from and the countries to keep to (the
 * builder also takes the area to favour, which the client does not send).
 */
public final class FindAutocompletePredictionsRequest {

    private final String query;
    private final LatLng origin;
    private final List<String> countries;

    /**
     * build() keeps no location bias and the request has no getLocationBias, unlike the Places
     * SDK's request, which carries it.
     */
    private FindAutocompletePredictionsRequest(Builder builder) {
        query = builder.query;
        origin = builder.origin;
        countries = builder.countries;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public LatLng getOrigin() {
        return origin;
    }

    public List<String> getCountries() {
        return countries;
    }

    public static final class Builder {

        private String query;
        private RectangularBounds locationBias;
        private LatLng origin;
        private List<String> countries;

        public String getQuery() {
            return query;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public RectangularBounds getLocationBias() {
            return locationBias;
        }

        public Builder setLocationBias(RectangularBounds locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        public LatLng getOrigin() {
            return origin;
        }

        public Builder setOrigin(LatLng origin) {
            this.origin = origin;
            return this;
        }

        public List<String> getCountries() {
            return countries;
        }

        public Builder setCountries(List<String> countries) {
            this.countries = countries;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
