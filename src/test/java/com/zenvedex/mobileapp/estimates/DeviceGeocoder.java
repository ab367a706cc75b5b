/*
 * Robolectric shadow for Geocoder that answers name and coordinate lookups from a fixed table of
 * four places. Each row holds a postal code, city, province or state, country code, latitude and
 * longitude, and address turns a row into an Address. Both lookups return every matching row in
 * table order, or an empty list.
 */
package com.zenvedex.mobileapp.estimates;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoding service for the tests (Robolectric has none): a name holding one of these
 * postal codes finds that place.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    private static final String[][] PLACES = {
            {"M5V 2T6", "Toronto", "Ontario", "CA", "43.6426", "-79.3871"},
            {"H3B 4W8", "Montreal", "Quebec", "CA", "45.5017", "-73.5673"},
            {"V6C 3T4", "Vancouver", "British Columbia", "CA", "49.2888", "-123.1111"},
            {"14202", "Buffalo", "New York", "US", "42.8867", "-78.8784"},
    };

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (String[] place : PLACES) {
            // Upper-casing the query lets a lower-case code match: "union m5v 2t6" contains "M5V
            // 2T6" and so finds Toronto.
            if (name.toUpperCase(Locale.ROOT).contains(place[0])) {
                found.add(address(place));
            }
        }
        return found;
    }

    /** The place within 5 km of the point. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (String[] place : PLACES) {
            // The distance is measured in degrees: a point at 43.65, -79.38 lies about 0.0103 from
            // Toronto's 43.6426, -79.3871 and finds it, while Montreal is far beyond 0.05.
            if (Math.hypot(Double.parseDouble(place[4]) - latitude, Double.parseDouble(place[5]) - longitude) < 0.05) {
                found.add(address(place));
            }
        }
        return found;
    }

    private static Address address(String[] place) {
        // The address line reads city and then postal code, for example "Toronto, M5V 2T6".
        Address address = new Address(Locale.CANADA);
        address.setAddressLine(0, place[1] + ", " + place[0]);
        address.setLocality(place[1]);
        address.setAdminArea(place[2]);
        address.setCountryCode(place[3]);
        address.setPostalCode(place[0]);
        address.setLatitude(Double.parseDouble(place[4]));
        address.setLongitude(Double.parseDouble(place[5]));
        return address;
    }
}
