// Part of the local stand-in for the company's servers and Google's web APIs (see LocalServer).
package com.zenvedex.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Google's web APIs as the app and the Places stand-in call them (place details, place
 * autocomplete, static map images), answered from data/places.csv, and the alerts JSON
 * (data/alerts.json, one entry per language).
 */
final class Google {

    private static final Pattern ALERTS = Pattern.compile(".*assets/json/zenvedex-app-alert_(\\w+)\\.json");

    private final List<Map<String, String>> places;
    private final JsonObject alerts;

    Google(File data) throws IOException {
        places = LocalServer.csv(data, "places.csv");
        alerts = LocalServer.json(data, "alerts.json").getAsJsonObject();
    }

    /**
     * No key parameter is checked, whereas Google's web services answer a request without a valid
     * key with REQUEST_DENIED.
     */
    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = LocalServer.query(ex);
        Matcher alert = ALERTS.matcher(path);
        if (alert.matches()) {
            if (alerts.has(alert.group(1))) {
                LocalServer.sendJson(ex, 200, alerts.get(alert.group(1)));
            } else {
                LocalServer.send(ex, 404, "text/plain", "No alerts in " + alert.group(1));
            }
        } else if (path.equals("/maps/api/place/details/json")) {
            details(ex, query.getOrDefault("placeid", query.get("reference")));
        } else if (path.equals("/maps/api/place/autocomplete/json")) {
            autocomplete(ex, query.get("input"), query.get("components"), query.get("origin"));
        } else if (path.equals("/maps/api/staticmap")) {
            LocalServer.send(ex, 200, "image/png", staticMap(query));
        } else {
            LocalServer.send(ex, 404, "text/plain", "No such path: " + path);
        }
    }

    private void details(HttpExchange ex, String id) throws IOException {
        JsonObject o = new JsonObject();
        Map<String, String> place = null;
        for (Map<String, String> row : places) {
            if (row.get("placeId").equals(id)) {
                place = row;
            }
        }
        // A request with neither placeid nor reference also gets NOT_FOUND here, where Google
        // answers INVALID_REQUEST.
        o.addProperty("status", place == null ? "NOT_FOUND" : "OK");
        if (place != null) {
            // The result holds only address_components and geometry; Google's also carries fields
            // such as name, formatted_address and place_id.
            JsonObject result = new JsonObject();
            JsonArray components = new JsonArray();
            component(components, place.get("streetNumber"), place.get("streetNumber"), "street_number");
            component(components, place.get("route"), place.get("route"), "route");
            component(components, place.get("city"), place.get("city"), "locality", "political");
            component(components, place.get("provinceName"), place.get("province"), "administrative_area_level_1", "political");
            component(components, place.get("countryName"), place.get("country"), "country", "political");
            component(components, place.get("postalCode"), place.get("postalCode"), "postal_code");
            result.add("address_components", components);
            JsonObject location = new JsonObject();
            location.addProperty("lat", Double.parseDouble(place.get("lat")));
            location.addProperty("lng", Double.parseDouble(place.get("lng")));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            result.add("geometry", geometry);
            o.add("result", result);
        }
        LocalServer.sendJson(ex, 200, o);
    }

    private static void component(JsonArray components, String longName, String shortName, String... types) {
        if (longName.isEmpty()) {
            return;
        }
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        JsonArray list = new JsonArray();
        for (String type : types) {
            list.add(type);
        }
        c.add("types", list);
        components.add(c);
    }

    private static String address(Map<String, String> p) {
        return (p.get("streetNumber") + " " + p.get("route")).trim() + ", " + p.get("city") + ", " + p.get("province")
                + " " + p.get("postalCode") + ", " + p.get("countryName");
    }

    /**
     * Places whose name and address hold every word of the input, limited to components=country:xx;
     * with origin=lat,lng, each carries its distance_meters from there.
     */
    private void autocomplete(HttpExchange ex, String input, String components, String origin) throws IOException {
        double[] from = point(origin);
        JsonArray predictions = new JsonArray();
        if (!input.isBlank()) {
            for (Map<String, String> place : places) {
                String text = (place.get("name") + " " + address(place)).toLowerCase(Locale.ROOT);
                boolean all = components == null
                        || components.contains("country:" + place.get("country").toLowerCase(Locale.ROOT));
                for (String word : input.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
                    all &= text.contains(word);
                }
                if (all) {
                    JsonObject prediction = new JsonObject();
                    prediction.addProperty("description", place.get("name") + ", " + address(place));
                    prediction.addProperty("place_id", place.get("placeId"));
                    if (from != null) {
                        prediction.addProperty("distance_meters", Math.round(1000 * Salesforce.distance(from[0], from[1],
                                Double.parseDouble(place.get("lat")), Double.parseDouble(place.get("lng")))));
                    }
                    predictions.add(prediction);
                }
            }
        }
        // The answer has no status field, unlike Google's, which always gives one such as OK or
        // ZERO_RESULTS; predictions come in file order with only description, place_id and
        // distance_meters.
        JsonObject o = new JsonObject();
        o.add("predictions", predictions);
        LocalServer.sendJson(ex, 200, o);
    }

    /**
     * A map image of the requested size centred on center=lat,lng at the zoom: a street grid and
     * a dot at markers=lat,lng. A center that is a name (the app's map of Canada) shows the grid.
     */
    private static byte[] staticMap(Map<String, String> query) throws IOException {
        String[] size = query.get("size").split("x");
        int w = Math.max(1, Integer.parseInt(size[0])), h = Math.max(1, Integer.parseInt(size[1]));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xE8EEDF));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(3));
        for (int x = 24; x < w; x += 64) {
            g.drawLine(x, 0, x, h);
        }
        for (int y = 18; y < h; y += 48) {
            g.drawLine(0, y, w, y);
        }
        // Only a bare lat,lng markers value gives a dot; Google's markers may add styles and
        // several pipe-separated locations, each drawn.
        double[] center = point(query.get("center")), marker = point(query.get("markers"));
        if (center != null && marker != null) {
            // pixels per degree at this zoom: the world is 256 pixels wide at zoom 0
            double scale = 256 * Math.pow(2, Double.parseDouble(query.get("zoom"))) / 360;
            // Degrees map linearly to pixels on both axes, unlike Google's Web Mercator, so away
            // from the equator a marker north or south of the centre sits nearer to it than on
            // Google's map.
            int x = (int) (w / 2 + (marker[1] - center[1]) * scale), y = (int) (h / 2 - (marker[0] - center[0]) * scale);
            g.setColor(Color.RED);
            g.fillOval(x - 8, y - 8, 16, 16);
            g.setColor(Color.DARK_GRAY);
            g.drawOval(x - 8, y - 8, 16, 16);
        }
        g.dispose();
        return png(image);
    }

    /** A "lat,lng" parameter as {lat, lng}; null when absent or not a point. */
    private static double[] point(String spec) {
        if (spec == null || !spec.matches("-?[\\d.]+,-?[\\d.]+")) {
            return null;
        }
        String[] ll = spec.split(",");
        return new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])};
    }

    /** A signature image of the name, as base64 PNG, for a delivered shipment's detail. */
    static String signature(String name) {
        BufferedImage image = new BufferedImage(320, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 90);
        g.setColor(new Color(0x1A237E));
        g.setFont(new Font(Font.SERIF, Font.ITALIC, 30));
        g.drawString(name == null ? "" : name, 16, 52);
        g.setColor(Color.GRAY);
        g.drawLine(12, 66, 308, 66);
        g.dispose();
        try {
            return Base64.getEncoder().encodeToString(png(image));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static {
        System.getProperties().putIfAbsent("java.awt.headless", "true");
    }
}
