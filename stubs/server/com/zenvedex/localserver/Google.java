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
import java.util.ArrayList;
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
        o.addProperty("status", id == null ? "INVALID_REQUEST" : place == null ? "NOT_FOUND" : "OK");
        if (place != null) {
            JsonObject result = new JsonObject();
            result.addProperty("place_id", place.get("placeId"));
            result.addProperty("name", place.get("name"));
            result.addProperty("formatted_address", address(place));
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
        List<double[]> from = points(origin);
        JsonObject o = new JsonObject();
        JsonArray predictions = new JsonArray();
        if (input != null && !input.isBlank()) {
            for (Map<String, String> place : places) {
                String text = (place.get("name") + " " + address(place)).toLowerCase(Locale.ROOT);
                boolean all = components == null || !components.startsWith("country:")
                        || components.toLowerCase(Locale.ROOT).contains("country:" + place.get("country").toLowerCase(Locale.ROOT));
                for (String word : input.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
                    all &= text.contains(word);
                }
                if (all) {
                    JsonObject prediction = new JsonObject();
                    prediction.addProperty("description", place.get("name") + ", " + address(place));
                    prediction.addProperty("place_id", place.get("placeId"));
                    prediction.addProperty("reference", place.get("placeId"));
                    JsonObject formatting = new JsonObject();
                    formatting.addProperty("main_text", place.get("name"));
                    formatting.addProperty("secondary_text", address(place));
                    prediction.add("structured_formatting", formatting);
                    JsonArray types = new JsonArray();
                    types.add(place.get("streetNumber").isEmpty() ? "establishment" : "street_address");
                    prediction.add("types", types);
                    if (!from.isEmpty()) {
                        prediction.addProperty("distance_meters", Math.round(1000 * Salesforce.distance(from.get(0)[0], from.get(0)[1],
                                Double.parseDouble(place.get("lat")), Double.parseDouble(place.get("lng")))));
                    }
                    predictions.add(prediction);
                }
            }
        }
        o.add("predictions", predictions);
        o.addProperty("status", input == null ? "INVALID_REQUEST" : predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        LocalServer.sendJson(ex, 200, o);
    }

    /**
     * A map image of the requested size: a street grid, the path as a line and the markers as
     * dots, placed by their coordinates (or the place table's coordinates for a postal code or
     * place name) and fitted to the image.
     */
    private byte[] staticMap(Map<String, String> query) throws IOException {
        String[] size = query.getOrDefault("size", "400x200").split("x");
        int scale = "2".equals(query.get("scale")) ? 2 : 1;
        int w = Math.min(1280, parse(size[0], 400) * scale), h = Math.min(1280, parse(size.length > 1 ? size[1] : "", 200) * scale);
        List<double[]> path = points(query.get("path"));
        List<double[]> markers = new ArrayList<>();
        List<Color> colors = new ArrayList<>();
        for (String spec : query.getOrDefault("markers", "").split("\n")) {
            for (double[] point : points(spec)) {
                markers.add(point);
                colors.add(color(spec));
            }
        }
        List<double[]> all = new ArrayList<>(path);
        all.addAll(markers);
        all.addAll(points(query.get("center")));
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (double[] p : all) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        double spanLat = Math.max(maxLat - minLat, 0.01), spanLng = Math.max(maxLng - minLng, 0.01);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xE8EEDF));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(3 * scale));
        for (int x = 24 * scale; x < w; x += 64 * scale) {
            g.drawLine(x, 0, x, h);
        }
        for (int y = 18 * scale; y < h; y += 48 * scale) {
            g.drawLine(0, y, w, y);
        }
        int[][] xy = new int[all.size()][];
        for (int i = 0; i < all.size(); i++) {
            double[] p = all.get(i);
            xy[i] = new int[]{(int) (w * (0.15 + 0.7 * (p[1] - minLng) / spanLng)), (int) (h * (0.85 - 0.7 * (p[0] - minLat) / spanLat))};
        }
        g.setColor(new Color(0x00A9E0));
        g.setStroke(new BasicStroke(5 * scale));
        for (int i = 1; i < path.size(); i++) {
            g.drawLine(xy[i - 1][0], xy[i - 1][1], xy[i][0], xy[i][1]);
        }
        int r = 8 * scale;
        for (int i = 0; i < markers.size(); i++) {
            int[] p = xy[path.size() + i];
            g.setColor(colors.get(i));
            g.fillOval(p[0] - r, p[1] - r, 2 * r, 2 * r);
            g.setColor(Color.DARK_GRAY);
            g.drawOval(p[0] - r, p[1] - r, 2 * r, 2 * r);
        }
        g.dispose();
        return png(image);
    }

    /** The locations in a "style:value|place|place" parameter: "lat,lng" or a place of the table. */
    private List<double[]> points(String spec) {
        List<double[]> points = new ArrayList<>();
        if (spec == null) {
            return points;
        }
        for (String part : spec.split("\\|")) {
            String p = part.trim();
            if (p.isEmpty() || (p.contains(":") && !p.matches("-?[\\d.]+\\s*,\\s*-?[\\d.]+"))) {
                continue;
            }
            if (p.matches("-?[\\d.]+\\s*,\\s*-?[\\d.]+")) {
                String[] ll = p.split(",");
                points.add(new double[]{Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())});
                continue;
            }
            String key = p.replace(" ", "").toLowerCase(Locale.ROOT);
            for (Map<String, String> place : places) {
                String postal = place.get("postalCode").replace(" ", "").toLowerCase(Locale.ROOT);
                if ((!postal.isEmpty() && key.contains(postal)) || key.contains(place.get("name").replace(" ", "").toLowerCase(Locale.ROOT))) {
                    points.add(new double[]{Double.parseDouble(place.get("lat")), Double.parseDouble(place.get("lng"))});
                    break;
                }
            }
        }
        return points;
    }

    private static Color color(String spec) {
        Matcher m = Pattern.compile("color:(0x[0-9a-fA-F]{6}|\\w+)").matcher(spec);
        if (!m.find()) {
            return Color.RED;
        }
        String c = m.group(1).toLowerCase(Locale.ROOT);
        switch (c) {
            case "blue": return Color.BLUE;
            case "green": return new Color(0x2E7D32);
            case "black": return Color.BLACK;
            case "red": return Color.RED;
            default: return c.startsWith("0x") ? new Color(Integer.parseInt(c.substring(2), 16)) : Color.RED;
        }
    }

    private static int parse(String text, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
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
