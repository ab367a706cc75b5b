// Part of the local stand-in for the company's servers and Google's web APIs (see LocalServer).
package com.zenvedex.localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Stand-in for the company's servers and Google's web APIs: one local HTTP server on the JDK's
 * com.sun.net.httpserver. It answers the app's SOAP shipping calls, the tracking search, the
 * Salesforce auth, locator and pickup calls, the alerts JSON and Google's place and static map
 * calls, working from each request and from the small data files in stubs/server/data.
 *
 * Port: 8765, where the app's src/main/assets/remote_config.json points. Data folder:
 * -Dzenvedex.server.data (default stubs/server/data, looked up from the working directory upwards).
 * Start it with LocalServer.start() (idempotent, also across Robolectric's class loaders), stop it
 * with LocalServer.stop(), or run main().
 */
public final class LocalServer {

    /** The port the app's settings (remote_config.json) name. */
    private static final int PORT = 8765;

    /** The running server's JMX name: the platform MBean server is one per JVM, whatever the class loader. */
    private static final String NAME = "com.zenvedex.localserver:type=LocalServer";

    /** What the registered MBean offers: stopping the server. */
    public interface Control {
        void stop();
    }

    private LocalServer() {
    }

    /** Starts the server once per JVM (Robolectric's sandboxes included). */
    public static void start() {
        MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
        synchronized (beans) {
            try {
                ObjectName name = new ObjectName(NAME);
                if (beans.isRegistered(name)) {
                    return;
                }
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                Routes routes = new Routes(dataDir());
                http.createContext("/", routes::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "local-server");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread, the server's dispatcher thread is a daemon too: it
                // keeps no test JVM alive.
                Thread starter = new Thread(http::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                beans.registerMBean(new StandardMBean((Control) () -> http.stop(0), Control.class), name);
            } catch (IOException | JMException | InterruptedException e) {
                throw new IllegalStateException("local server: " + e.getMessage(), e);
            }
        }
    }

    /** Stops the running server, if any. */
    public static void stop() {
        MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
        synchronized (beans) {
            try {
                ObjectName name = new ObjectName(NAME);
                if (beans.isRegistered(name)) {
                    beans.invoke(name, "stop", null, null);
                    beans.unregisterMBean(name);
                }
            } catch (JMException e) {
                throw new IllegalStateException("local server: " + e.getMessage(), e);
            }
        }
    }

    /** Runs the server alone until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Local server at http://localhost:" + PORT + "/ (data: " + dataDir() + ")");
        Thread.currentThread().join();
    }

    private static File dataDir() {
        String given = System.getProperty("zenvedex.server.data");
        if (given != null) {
            return new File(given);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server/data");
            if (data.isDirectory()) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dzenvedex.server.data");
    }

    /** Sends the path to the handler that serves it. */
    static final class Routes {
        private final Shipping shipping;
        private final Tracking tracking;
        private final Salesforce salesforce;
        private final Google google;

        Routes(File data) throws IOException {
            shipping = new Shipping(data);
            tracking = new Tracking(shipping);
            salesforce = new Salesforce(data);
            google = new Google(data);
        }

        void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath();
            try {
                if (path.toLowerCase().endsWith(".asmx")) {
                    shipping.soap(ex);
                } else if (path.startsWith("/labels/")) {
                    shipping.labelPdf(ex);
                } else if (path.endsWith("tracking-ext/v1/search")) {
                    tracking.search(ex);
                } else if (path.contains("/services/")) {
                    salesforce.handle(ex);
                } else if (path.startsWith("/maps/api/") || path.contains("assets/json/")) {
                    google.handle(ex);
                } else {
                    send(ex, 404, "text/plain", "No such path: " + path);
                }
            } catch (com.google.gson.JsonParseException | IllegalStateException e) {
                send(ex, 400, "text/plain", "Bad request: " + e.getMessage());
            } catch (RuntimeException | IOException e) {
                send(ex, 500, "text/plain", "Server error: " + e);
            } finally {
                ex.close();
            }
        }
    }

    // Helpers shared by the handlers

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static JsonElement jsonBody(HttpExchange ex) throws IOException {
        return JsonParser.parseString(body(ex));
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("text/") || type.endsWith("json") ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange ex, int code, JsonElement json) throws IOException {
        send(ex, code, "application/json", json.toString());
    }

    /** The query string's parameters, decoded. */
    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }
        return params;
    }

    /** This server's address as the client reached it, with a trailing slash. */
    static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    /** Rows of a CSV data file as maps keyed by the header; blank lines and # comments skipped. */
    static List<Map<String, String>> csv(File data, String name) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split(",", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i].trim(), i < cells.length ? cells[i].trim() : "");
            }
            rows.add(row);
        }
        return rows;
    }

    static JsonElement json(File data, String name) throws IOException {
        return JsonParser.parseString(Files.readString(new File(data, name).toPath(), StandardCharsets.UTF_8));
    }

    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }
}
