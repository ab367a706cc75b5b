// Stands in for the Places SDK (a Google service; not served): asks the local server stand-in.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

/**
 * Stand-in for the Places SDK's entry point (com.google.android.libraries.places:places, not
 * served by the registry): keeps the API key given at start and makes clients that use it.
 */
public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        // Before initialize the key here is null, where the Places SDK throws
        // IllegalStateException.
        return new PlacesClient(context.getApplicationContext(), apiKey);
    }
}
