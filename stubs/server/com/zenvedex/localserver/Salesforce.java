// Part of the local stand-in for the company's servers and Google's web APIs (see LocalServer).
package com.zenvedex.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Salesforce host: the OAuth token call, the location finder (data/locations.json, by
 * distance from the given coordinates, filtered by type and by open hours) and pickups scheduled
 * under numeric confirmation numbers (a booking over the weight limit is refused with the API's
 * code).
 * The apexrest calls need a token the token call issued.
 */
final class Salesforce {

    private static final double SEARCH_RADIUS_KM = 150;
    private static final Pattern PICKUP = Pattern.compile(".*/apexrest/pickups/(schedule|(\\d+)/(modify|cancel))");

    private final List<JsonObject> locations = new ArrayList<>();
    private final Set<String> tokens = new HashSet<>();
    private final Set<String> pickups = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int nextConfirmation = 40000001;

    Salesforce(File data) throws IOException {
        JsonObject file = LocalServer.json(data, "locations.json").getAsJsonObject();
        JsonObject defaults = file.getAsJsonObject("defaults");
        for (JsonElement e : file.getAsJsonArray("locations")) {
            JsonObject location = defaults.deepCopy();
            e.getAsJsonObject().entrySet().forEach(entry -> location.add(entry.getKey(), entry.getValue()));
            locations.add(location);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/oauth2/token")) {
            token(ex);
            return;
        }
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        synchronized (this) {
            if (!auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7).trim())) {
                error(ex, 401, "INVALID_SESSION_ID", "Session expired or invalid");
                return;
            }
        }
        Matcher pickup = PICKUP.matcher(path);
        if (path.endsWith("/locations/byCoordinates")) {
            byCoordinates(ex, LocalServer.jsonBody(ex).getAsJsonObject());
        } else if (path.endsWith("/locations/byID")) {
            byId(ex, LocalServer.jsonBody(ex).getAsJsonObject());
        } else if (pickup.matches()) {
            pickup(ex, pickup.group(2), pickup.group(3) != null ? pickup.group(3) : "schedule");
        } else {
            error(ex, 404, "NOT_FOUND", "Could not find a match for URL " + path);
        }
    }

    /**
     * Any caller gets a fresh token here, because the request body is never read. Salesforce's
     * token endpoint, by contrast, checks the grant type and the client credentials and rejects a
     * request that fails those checks.
     */
    private void token(HttpExchange ex) throws IOException {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = "00D" + java.util.HexFormat.of().formatHex(bytes);
        synchronized (this) {
            // Tokens are kept in memory only, and once issued they stay valid until this server
            // stops. Salesforce sessions, unlike these, time out.
            tokens.add(token);
        }
        String base = LocalServer.base(ex);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        // The signature here is the first 16 of the token's random bytes. Salesforce instead signs
        // the id and issued_at values with HMAC-SHA256, so a client that verifies the signature
        // will reject this one.
        o.addProperty("signature", java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOf(bytes, 16)));
        o.addProperty("scope", "api");
        o.addProperty("instance_url", base.substring(0, base.length() - 1));
        o.addProperty("id", base + "id/00D000000000001/005000000000001");
        o.addProperty("token_type", "Bearer");
        o.addProperty("issued_at", String.valueOf(Instant.now().toEpochMilli()));
        LocalServer.sendJson(ex, 200, o);
    }

    // Locator

    private void byCoordinates(HttpExchange ex, JsonObject request) throws IOException {
        double lat = request.get("latitude").getAsDouble(), lng = request.get("longitude").getAsDouble();
        boolean openOnly = request.get("currentlyOpen").getAsBoolean();
        Set<String> types = new HashSet<>();
        request.getAsJsonArray("locationTypes").forEach(t -> types.add(norm(t.getAsString())));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject location : locations) {
            double km = distance(lat, lng, location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble());
            if (km > SEARCH_RADIUS_KM || !location.get("activeLocation").getAsBoolean()
                    || (!types.isEmpty() && !types.contains(norm(location.get("locationType").getAsString()))
                    && !types.contains(norm(location.get("locationCategory").getAsString())))
                    || (openOnly && !openNow(location))) {
                continue;
            }
            JsonObject copy = location.deepCopy();
            copy.addProperty("radialDistanceInKM", Math.round(km * 100) / 100.0);
            found.add(copy);
        }
        found.sort((a, b) -> Double.compare(a.get("radialDistanceInKM").getAsDouble(), b.get("radialDistanceInKM").getAsDouble()));
        respond(ex, found);
    }

    private void byId(HttpExchange ex, JsonObject request) throws IOException {
        String id = request.get("locationId").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject location : locations) {
            if (location.get("locationId").getAsString().equalsIgnoreCase(id)) {
                found.add(location);
            }
        }
        respond(ex, found);
    }

    private static void respond(HttpExchange ex, List<JsonObject> found) throws IOException {
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("locations", list);
        LocalServer.sendJson(ex, 200, o);
    }

    /** Open now at the location's own clock: 24x7, or between today's open and close times. */
    private static boolean openNow(JsonObject location) {
        if (location.get("location24By7").getAsBoolean()) {
            return true;
        }
        if (location.get("temporaryClosure").getAsBoolean()) {
            return false;
        }
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.of(location.get("gmtOffset").getAsString()));
        String day = now.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
        JsonElement open = location.get("open" + day), close = location.get("close" + day);
        if (open == null) {
            return false; // closed that day
        }
        LocalTime time = now.toLocalTime();
        return !time.isBefore(LocalTime.parse(open.getAsString())) && time.isBefore(LocalTime.parse(close.getAsString()));
    }

    /** Great-circle distance in kilometres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String norm(String type) {
        return type.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    // Pickups

    /** Schedules under a new confirmation number; modifies or cancels a scheduled one. */
    private synchronized void pickup(HttpExchange ex, String number, String action) throws IOException {
        if ("schedule".equals(action)) {
            if (overweight(LocalServer.jsonBody(ex).getAsJsonObject().getAsJsonObject("shipmentInfo"))) {
                error(ex, 400, "4100738", "Weight cannot exceed 999lb or 454kg");
                return;
            }
            number = String.valueOf(nextConfirmation++);
            pickups.add(number);
        } else if (!pickups.contains(number)) {
            error(ex, 404, "NOT_FOUND", "No pickup is scheduled under the confirmation number " + number + ".");
            return;
        } else if ("cancel".equals(action)) {
            pickups.remove(number);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pickupStatus", "cancel".equals(action) ? "CANCELLED" : "SCHEDULED");
        o.addProperty("pickupId", "PU" + number);
        o.addProperty("confirmationNumber", number);
        LocalServer.sendJson(ex, 200, o);
    }

    /** A destination's total weight over the pickup limit: 999 lb, or 454 kg when the unit is KG. */
    private static boolean overweight(JsonObject info) {
        if (info == null || !info.has("shipmentDetails")) {
            return false;
        }
        double limit = info.has("weightUnit") && "KG".equals(info.get("weightUnit").getAsString()) ? 454 : 999;
        for (JsonElement detail : info.getAsJsonArray("shipmentDetails")) {
            JsonElement weight = detail.getAsJsonObject().get("totalWeight");
            if (weight != null && weight.getAsDouble() > limit) {
                return true;
            }
        }
        return false;
    }

    /** An error in the app's SalesforceRuntimeError shape. */
    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("errorCode", code);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject runtime = new JsonObject();
        runtime.addProperty("type", code);
        runtime.addProperty("timestamp", Instant.now().toString());
        runtime.addProperty("status", String.valueOf(status));
        runtime.addProperty("path", ex.getRequestURI().getPath());
        runtime.add("errors", errors);
        JsonObject o = new JsonObject();
        o.add("runTimeError", runtime);
        LocalServer.sendJson(ex, status, o);
    }
}
