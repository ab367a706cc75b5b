// Stands in for the Places SDK (a Google service; not served): asks the local server stand-in.
package com.google.android.libraries.places.api.net;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Places SDK's PlacesClient (not served by the registry). It asks for
 * predictions over HTTP in the shape of Google's Place Autocomplete web service:
 * GET {base}maps/api/place/autocomplete/json?input=..&key=..[&origin=lat,lng]
 * [&components=country:ca|country:..], answered by
 * {"predictions":[{"place_id","description","distance_meters"}]}. The area to favour is not sent:
 * the local server ranks by no area. {base} is the value of "googleApiBaseUrl" in the app's
 * settings file, assets/remote_config.json. A failed request fails the task with its IOException.
 */
public final class PlacesClient {

    private static final String SETTINGS_FILE = "remote_config.json";
    private static final String BASE_URL_KEY = "googleApiBaseUrl";
    private static final String PATH = "maps/api/place/autocomplete/json";
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final String apiKey;

    /**
     * Made with new here; the Places SDK's PlacesClient is an interface obtained from
     * Places.createClient.
     */
    public PlacesClient(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            final FindAutocompletePredictionsRequest request) {
        // A failure fails the task with the IOException or JSONException itself, unlike the Places
        // SDK, which fails it with an ApiException.
        return Tasks.call(EXECUTOR, () -> fetch(request));
    }

    private FindAutocompletePredictionsResponse fetch(FindAutocompletePredictionsRequest request)
            throws IOException, JSONException {
        StringBuilder url = new StringBuilder(readBaseUrl());
        url.append(PATH).append("?input=").append(encode(request.getQuery()))
                .append("&key=").append(encode(apiKey));
        LatLng origin = request.getOrigin();
        if (origin != null) {
            url.append("&origin=").append(origin.latitude).append(',').append(origin.longitude);
        }
        List<String> countries = request.getCountries();
        if (!countries.isEmpty()) {
            StringBuilder components = new StringBuilder();
            for (String country : countries) {
                components.append(components.length() == 0 ? "" : "|")
                        .append("country:").append(country.toLowerCase());
            }
            url.append("&components=").append(encode(components.toString()));
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            JSONArray items = new JSONObject(read(connection.getInputStream())).getJSONArray("predictions");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                predictions.add(new AutocompletePrediction(item.getString("place_id"),
                        item.getString("description"),
                        item.has("distance_meters") ? item.getInt("distance_meters") : null));
            }
            return new FindAutocompletePredictionsResponse(predictions);
        } finally {
            connection.disconnect();
        }
    }

    private String readBaseUrl() throws IOException, JSONException {
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            return new JSONObject(read(in)).getString(BASE_URL_KEY);
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
