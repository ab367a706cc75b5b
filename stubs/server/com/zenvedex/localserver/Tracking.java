// Part of the local stand-in for the company's servers and Google's web APIs (see LocalServer).
package com.zenvedex.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.zenvedex.localserver.Shipping.Event;
import com.zenvedex.localserver.Shipping.Piece;
import com.zenvedex.localserver.Shipping.Shipment;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * POST tracking-ext/v1/search: each search entry is looked up in the shipment store as a shipment
 * or piece PIN, else as a reference (narrowed by postal code, account and date range; several
 * matches give CONFLICT). A PIN search that carries a postal code or account is the
 * authenticated detail: one of them must match the shipment, else the result carries an error.
 * Only the authenticated detail carries the proof of delivery (the signature image).
 */
final class Tracking {

    private static final Map<String, String> STATUS = Map.of(
            "SDR", "Shipping label created", "POP", "Picked up", "IND", "Arrived at sort facility",
            "INT", "In transit", "OFD", "Out for delivery", "DEL", "Delivered", "ATT", "Attention required",
            "Voided", "Voided", "Pending", "Pending");
    /** The form the app parses event times with: the date, then the time, with no separator. */
    private static final DateTimeFormatter EVENT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-ddHH:mm:ss");

    private final Shipping shipping;

    Tracking(Shipping shipping) {
        this.shipping = shipping;
    }

    void search(HttpExchange ex) throws IOException {
        JsonObject request = LocalServer.jsonBody(ex).getAsJsonObject();
        List<Shipment> listed = new ArrayList<>();
        List<Shipment> proven = new ArrayList<>();
        JsonArray results = new JsonArray();
        List<Shipment> all = shipping.all();
        for (JsonElement item : request.getAsJsonArray("search")) {
            JsonObject search = item.getAsJsonObject();
            String id = str(search, "trackingId").trim();
            String postal = str(search, "destinationPostalZipCode").replace(" ", "").toUpperCase(Locale.ROOT);
            String account = str(search, "account").trim();
            JsonObject result = new JsonObject();
            result.add("sequenceId", search.get("sequenceId"));
            result.addProperty("trackingId", id);
            JsonArray errors = new JsonArray();
            Shipment byPin = null;
            for (Shipment s : all) {
                if (!id.isEmpty() && s.hasPin(id)) {
                    byPin = s;
                }
            }
            if (byPin != null) {
                result.addProperty("status", "FOUND");
                result.addProperty("type", "PIN");
                if ((!postal.isEmpty() || !account.isEmpty())
                        && !postal.equals(byPin.receiver.postalCode) && !account.equals(byPin.account)) {
                    errors.add(error("AUTHENTICATION_FAILED", "The postal code or account number does not match this shipment."));
                } else {
                    if (!postal.isEmpty() || !account.isEmpty()) {
                        proven.add(byPin);
                    }
                    result.addProperty("shipmentIndex", index(listed, byPin));
                    for (int i = 0; i < byPin.pieces.size(); i++) {
                        if (id.equalsIgnoreCase(byPin.pieces.get(i).pin)) {
                            result.addProperty("packageIndex", i + 1);
                        }
                    }
                }
            } else {
                List<Shipment> matches = new ArrayList<>();
                for (Shipment s : all) {
                    if (hasReference(s, id) && (postal.isEmpty() || postal.equals(s.receiver.postalCode))
                            && (account.isEmpty() || account.equals(s.account))
                            && inRange(s.created, str(search, "shipmentDateFrom"), str(search, "shipmentDateTo"))) {
                        matches.add(s);
                    }
                }
                if (matches.isEmpty()) {
                    result.addProperty("status", "NOT_FOUND");
                    errors.add(error("NOT_FOUND", "No shipment was found for " + id + "."));
                } else if (matches.size() > 1) {
                    result.addProperty("status", "CONFLICT");
                    result.addProperty("type", "REFERENCE");
                    errors.add(error("CONFLICT", matches.size() + " shipments carry the reference " + id + "; add a postal code, account or date."));
                } else {
                    result.addProperty("status", "FOUND");
                    result.addProperty("type", "REFERENCE");
                    result.addProperty("shipmentIndex", index(listed, matches.get(0)));
                }
            }
            result.add("errors", errors);
            results.add(result);
        }
        JsonArray shipments = new JsonArray();
        for (int i = 0; i < listed.size(); i++) {
            shipments.add(shipment(listed.get(i), i + 1, proven.contains(listed.get(i))));
        }
        JsonObject response = new JsonObject();
        response.add("searchResult", results);
        response.add("shipment", shipments);
        LocalServer.sendJson(ex, 200, response);
    }

    /** The shipment's id in the response: its 1-based place in the shipment list. */
    private static int index(List<Shipment> listed, Shipment s) {
        if (!listed.contains(s)) {
            listed.add(s);
        }
        return listed.indexOf(s) + 1;
    }

    private static boolean hasReference(Shipment s, String id) {
        for (String reference : s.references) {
            // The app strips -+.^:, from what the user types (ScanUtils.stripPunctuation).
            if (reference.replaceAll("[-+.^:,]+", "").equalsIgnoreCase(id.replaceAll("[-+.^:,]+", ""))) {
                return true;
            }
        }
        return false;
    }

    /** Compares the creation date with the range's dates (yyyy-MM-dd); an unset end is open. */
    private static boolean inRange(String created, String from, String to) {
        String day = created.substring(0, 10);
        return (from.length() < 10 || day.compareTo(from.substring(0, 10)) >= 0)
                && (to.length() < 10 || day.compareTo(to.substring(0, 10)) <= 0);
    }

    /** The shipment with its packages, each with its events newest first. */
    private JsonObject shipment(Shipment s, int id, boolean proven) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("shipmentPin", s.pin);
        o.add("status", status(s.status()));
        o.addProperty("shipmentCreated", s.created);
        o.addProperty("pieceTotalCount", s.pieces.size());
        JsonObject details = details(s.weight, s.weightUnit, s, proven);
        JsonArray references = new JsonArray();
        s.references.forEach(references::add);
        details.add("references", references);
        JsonObject product = new JsonObject();
        product.addProperty("code", s.service);
        product.addProperty("description", shipping.serviceDescription(s.service));
        details.add("product", product);
        JsonArray services = new JsonArray();
        for (Map.Entry<String, String> option : s.options.entrySet()) {
            JsonObject service = new JsonObject();
            service.addProperty("name", option.getKey());
            service.addProperty("value", option.getValue());
            service.addProperty("description", shipping.optionDescription(option.getKey()));
            services.add(service);
        }
        details.add("services", services);
        details.add("shipper", place(s.sender.city, s.sender.province, s.sender.country));
        details.add("receiver", place(s.receiver.city, s.receiver.province, s.receiver.country));
        o.add("details", details);
        List<Event> events = new ArrayList<>(s.events);
        Collections.reverse(events);
        JsonArray packages = new JsonArray();
        for (int i = 0; i < s.pieces.size(); i++) {
            Piece p = s.pieces.get(i);
            JsonObject pack = new JsonObject();
            pack.addProperty("id", i + 1);
            pack.addProperty("pin", p.pin);
            pack.add("status", status(s.status()));
            pack.addProperty("estimatedDeliveryDate", s.expectedDelivery);
            pack.addProperty("packageCreated", s.created);
            pack.add("lastEvent", event(s.events.get(s.events.size() - 1)));
            pack.add("details", details(Math.round(p.weightLb * 10) / 10.0, "lb", s, proven));
            JsonArray list = new JsonArray();
            events.forEach(e -> list.add(event(e)));
            pack.add("events", list);
            packages.add(pack);
        }
        o.add("package", packages);
        return o;
    }

    private static JsonObject details(double weight, String unit, Shipment s, boolean proven) {
        JsonObject details = new JsonObject();
        JsonObject w = new JsonObject();
        w.addProperty("unit", unit.toUpperCase(Locale.ROOT)); // the API names units in capitals (KG, LB)
        w.addProperty("value", weight);
        details.add("weight", w);
        if ("DEL".equals(s.status())) {
            JsonObject delivery = new JsonObject();
            delivery.addProperty("name", s.deliveredTo);
            delivery.addProperty("deliveryDateTime", time(s.events.get(s.events.size() - 1).dateTime));
            if (proven) {
                delivery.addProperty("image", Google.signature(s.deliveredTo));
            }
            details.add("deliveryDetails", delivery);
        }
        return details;
    }

    private static JsonObject status(String code) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("description", STATUS.getOrDefault(code, code));
        return status;
    }

    private static JsonObject event(Event e) {
        JsonObject o = new JsonObject();
        o.addProperty("dateTime", time(e.dateTime));
        o.addProperty("code", e.code);
        o.addProperty("description", e.description);
        o.add("location", place(e.city, e.province, e.country));
        return o;
    }

    private static String time(String iso) {
        return LocalDateTime.parse(iso).format(EVENT_TIME);
    }

    private static JsonObject place(String city, String province, String country) {
        JsonObject o = new JsonObject();
        o.addProperty("city", city);
        o.addProperty("provinceState", province);
        o.addProperty("countryCode", country);
        return o;
    }

    private static JsonObject error(String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("description", description);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
