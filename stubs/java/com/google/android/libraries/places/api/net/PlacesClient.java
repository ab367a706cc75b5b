package com.google.android.libraries.places.api.net;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.RectangularBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Places SDK's PlacesClient (not served by the registry). It asks for
 * predictions over HTTP in the shape of Google's Place Autocomplete web service:
 * GET {base}maps/api/place/autocomplete/json?input=..&key=..[&origin=lat,lng]
 * [&locationbias=rectangle:swLat,swLng|neLat,neLng][&components=country:ca|country:..], answered by
 * {"status":"OK"|"ZERO_RESULTS"|..., "predictions":[{"place_id","description","distance_meters"}]}.
 * {base} is the value of "googleApiBaseUrl" in the app's settings file, assets/remote_config.json
 * (the first such key found, at any depth). Another status fails the task with an ApiException.
 */
public final class PlacesClient {

    private static final String SETTINGS_FILE = "remote_config.json";
    private static final String BASE_URL_KEY = "googleApiBaseUrl";
    private static final String PATH = "maps/api/place/autocomplete/json";
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final String apiKey;

    public PlacesClient(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            final FindAutocompletePredictionsRequest request) {
        return Tasks.call(EXECUTOR, () -> fetch(request));
    }

    private FindAutocompletePredictionsResponse fetch(FindAutocompletePredictionsRequest request)
            throws IOException, JSONException, ApiException {
        StringBuilder url = new StringBuilder(readBaseUrl());
        if (url.charAt(url.length() - 1) != '/') {
            url.append('/');
        }
        url.append(PATH).append("?input=").append(encode(request.getQuery()))
                .append("&key=").append(encode(apiKey));
        LatLng origin = request.getOrigin();
        if (origin != null) {
            url.append("&origin=").append(origin.latitude).append(',').append(origin.longitude);
        }
        RectangularBounds bias = request.getLocationBias();
        if (bias != null) {
            url.append("&locationbias=").append(encode("rectangle:"
                    + bias.getSouthwest().latitude + "," + bias.getSouthwest().longitude + "|"
                    + bias.getNortheast().latitude + "," + bias.getNortheast().longitude));
        }
        List<String> countries = request.getCountries();
        if (countries != null && !countries.isEmpty()) {
            StringBuilder components = new StringBuilder();
            for (String country : countries) {
                components.append(components.length() == 0 ? "" : "|")
                        .append("country:").append(country.toLowerCase());
            }
            url.append("&components=").append(encode(components.toString()));
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, "HTTP " + code));
            }
            JSONObject body = new JSONObject(read(connection.getInputStream()));
            String status = body.optString("status");
            if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                throw new ApiException(new Status(CommonStatusCodes.ERROR,
                        status + " " + body.optString("error_message")));
            }
            List<AutocompletePrediction> predictions = new ArrayList<>();
            JSONArray items = body.optJSONArray("predictions");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                predictions.add(new AutocompletePrediction(item.getString("place_id"),
                        item.optString("description"),
                        item.has("distance_meters") ? item.getInt("distance_meters") : null));
            }
            return new FindAutocompletePredictionsResponse(predictions);
        } finally {
            connection.disconnect();
        }
    }

    private String readBaseUrl() throws IOException, JSONException {
        String baseUrl;
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            baseUrl = findKey(new JSONObject(read(in)));
        }
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IOException("No " + BASE_URL_KEY + " in assets/" + SETTINGS_FILE);
        }
        return baseUrl;
    }

    private static String findKey(JSONObject object) throws JSONException {
        if (object.has(BASE_URL_KEY)) {
            return object.getString(BASE_URL_KEY);
        }
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            JSONObject child = object.optJSONObject(keys.next());
            String value = child == null ? null : findKey(child);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
