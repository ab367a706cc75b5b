// Part of the local stand-in for the company's servers and Google's web APIs (see LocalServer).
package com.zenvedex.localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import static com.zenvedex.localserver.LocalServer.money;

/**
 * The SOAP services: GetFullEstimate (prices from the request and the rate tables), CreateShipment
 * (stores the shipment under new PINs), VoidShipment and GetDocuments (a ZPL or PDF label drawn
 * from the stored shipment; the PDF is served at /labels/PIN.pdf). Also the shipment store the
 * tracking search reads, seeded from data/shipments.json.
 */
final class Shipping {

    static final String V2 = "http://zenvedex.com/pws/datatypes/v2";
    static final String V1 = "http://zenvedex.com/pws/datatypes/v1";
    static final String INVALID_ACCOUNT = "3001139";
    private static final double MAX_PIECE_LB = 150;
    private static final double DIM_DIVISOR = 139; // cubic inches per billable pound

    private final Map<String, String> accounts = new HashMap<>();
    private final List<Map<String, String>> services;
    private final Map<String, String> zones = new HashMap<>();
    private final List<Map<String, String>> taxes;
    private final Map<String, Map<String, String>> options = new HashMap<>();
    private final List<Shipment> shipments = new ArrayList<>();
    private long nextPin = 520001000001L;

    Shipping(File data) throws IOException {
        for (Map<String, String> row : LocalServer.csv(data, "accounts.csv")) {
            accounts.put(row.get("accountNumber"), row.get("name"));
        }
        services = LocalServer.csv(data, "services.csv");
        for (Map<String, String> row : LocalServer.csv(data, "zones.csv")) {
            zones.put(row.get("key"), row.get("value"));
        }
        taxes = LocalServer.csv(data, "taxes.csv");
        for (Map<String, String> row : LocalServer.csv(data, "options.csv")) {
            options.put(row.get("id"), row);
        }
        Shipment[] seeds = new Gson().fromJson(LocalServer.json(data, "shipments.json"), Shipment[].class);
        for (Shipment s : seeds) {
            for (Event e : s.events) {
                e.dateTime = relative(e.at);
            }
            s.created = s.events.get(0).dateTime;
            s.shipDate = s.created.substring(0, 10);
            s.expectedDelivery = LocalDate.now().plusDays(Integer.parseInt(s.expectedDelivery)).toString();
            shipments.add(s);
        }
    }

    /** "-2 14:05" is two days before today at 14:05. */
    private static String relative(String at) {
        String[] parts = at.split(" ");
        return LocalDate.now().plusDays(Integer.parseInt(parts[0])) + "T" + parts[1] + ":00";
    }

    // Model

    static final class Party {
        String name = "", company = "", street = "", city = "", province = "", country = "", postalCode = "";
    }

    static final class Piece {
        String pin;
        double weightLb, lengthIn, widthIn, heightIn;
        boolean specialHandling;
    }

    static final class Event {
        String at, dateTime, code, description, city, province, country;
    }

    static final class Shipment {
        String pin, service, account, created, shipDate, expectedDelivery, deliveredTo, weightUnit = "lb";
        double weight;
        Party sender = new Party(), receiver = new Party();
        List<Piece> pieces = new ArrayList<>();
        List<String> references = new ArrayList<>();
        Map<String, String> options = new LinkedHashMap<>();
        List<Event> events = new ArrayList<>();

        String status() {
            return events.isEmpty() ? "Pending" : events.get(events.size() - 1).code;
        }

        boolean hasPin(String value) {
            if (value.equalsIgnoreCase(pin)) {
                return true;
            }
            for (Piece p : pieces) {
                if (value.equalsIgnoreCase(p.pin)) {
                    return true;
                }
            }
            return false;
        }
    }

    static final class Quote {
        String service, shipDate, delivery;
        int transit;
        double base, total;
        final List<String[]> surcharges = new ArrayList<>(), optionPrices = new ArrayList<>(), taxes = new ArrayList<>();
    }

    synchronized List<Shipment> all() {
        return new ArrayList<>(shipments);
    }

    String serviceDescription(String id) {
        for (Map<String, String> row : services) {
            if (row.get("id").equals(id)) {
                return row.get("description");
            }
        }
        return id;
    }

    String optionDescription(String id) {
        Map<String, String> row = options.get(id);
        return row != null ? row.get("description") : id;
    }

    // SOAP

    void soap(HttpExchange ex) throws IOException {
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(LocalServer.body(ex).getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
        } catch (Exception e) {
            fault(ex, "Malformed request: " + e.getMessage());
            return;
        }
        Element request = firstChild(child(envelope, "Body"));
        String answer;
        switch (request.getLocalName()) {
            case "GetFullEstimateRequest":
                answer = estimate(request);
                break;
            case "CreateShipmentRequest":
                answer = create(request);
                break;
            case "VoidShipmentRequest":
                answer = voidShipment(request);
                break;
            case "GetDocumentsRequest":
                answer = documents(request, LocalServer.base(ex));
                break;
            default:
                fault(ex, "Operation not served: " + request.getLocalName());
                return;
        }
        String ns = "GetDocumentsRequest".equals(request.getLocalName()) ? V1 : V2;
        LocalServer.send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + answer.replaceFirst(">", " xmlns=\"" + ns + "\">")
                + "</soap:Body></soap:Envelope>");
    }

    private static void fault(HttpExchange ex, String message) throws IOException {
        LocalServer.send(ex, 500, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Client</faultcode><faultstring>" + esc(message) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>");
    }

    private String estimate(Element request) {
        List<String[]> errors = new ArrayList<>();
        Shipment s = parseShipment(child(request, "Shipment"), errors);
        checkAccount(s, errors);
        boolean alternatives = !"false".equalsIgnoreCase(text(request, "ShowAlternativeServicesIndicator"));
        List<Quote> quotes = errors.isEmpty() ? quote(s, alternatives, errors) : new ArrayList<>();
        StringBuilder xml = new StringBuilder("<GetFullEstimateResponse>").append(info(errors));
        if (errors.isEmpty()) {
            xml.append("<ShipmentEstimates>");
            for (Quote q : quotes) {
                xml.append("<ShipmentEstimate>").append(el("ServiceID", q.service))
                        .append(el("ShipmentDate", q.shipDate)).append(el("ExpectedDeliveryDate", q.delivery))
                        .append(el("EstimatedTransitDays", String.valueOf(q.transit)))
                        .append(el("BasePrice", money(q.base)))
                        .append(charges("Surcharges", "Surcharge", q.surcharges))
                        .append(charges("Taxes", "Tax", q.taxes))
                        .append("<OptionPrices>");
                for (String[] o : q.optionPrices) {
                    xml.append("<OptionPrice>").append(el("ID", o[0])).append(el("Description", o[1]))
                            .append(el("Amount", o[2])).append("</OptionPrice>");
                }
                xml.append("</OptionPrices>").append(el("TotalPrice", money(q.total))).append("</ShipmentEstimate>");
            }
            xml.append("</ShipmentEstimates>");
        }
        return xml.append("</GetFullEstimateResponse>").toString();
    }

    private String create(Element request) {
        List<String[]> errors = new ArrayList<>();
        Shipment s = parseShipment(child(request, "Shipment"), errors);
        checkAccount(s, errors);
        if (errors.isEmpty() && s.service.isEmpty()) {
            errors.add(new String[]{"1100600", "A service is required to create a shipment."});
        }
        List<Quote> quotes = errors.isEmpty() ? quote(s, false, errors) : new ArrayList<>();
        StringBuilder xml = new StringBuilder("<CreateShipmentResponse>").append(info(errors));
        if (errors.isEmpty()) {
            Quote q = quotes.get(0);
            s.shipDate = q.shipDate;
            s.expectedDelivery = q.delivery;
            Event e = new Event();
            e.code = "SDR";
            e.description = "Shipping label created";
            e.city = s.sender.city;
            e.province = s.sender.province;
            e.country = s.sender.country;
            synchronized (this) {
                s.pin = String.valueOf(nextPin);
                for (Piece p : s.pieces) {
                    p.pin = String.valueOf(nextPin++);
                }
                e.dateTime = LocalDateTime.now().withNano(0).toString();
                s.created = e.dateTime;
                s.events.add(e);
                shipments.add(s);
            }
            xml.append("<ShipmentPIN>").append(el("Value", s.pin)).append("</ShipmentPIN><PiecePINs>");
            for (Piece p : s.pieces) {
                xml.append("<PIN>").append(el("Value", p.pin)).append("</PIN>");
            }
            xml.append("</PiecePINs>");
        }
        return xml.append("</CreateShipmentResponse>").toString();
    }

    private String voidShipment(Element request) {
        String pin = text(request, "PIN", "Value");
        List<String[]> errors = new ArrayList<>();
        synchronized (this) {
            Shipment s = find(pin == null ? "" : pin.trim());
            if (s == null) {
                errors.add(new String[]{"1100700", "Shipment " + pin + " was not found."});
            } else if (!"SDR".equals(s.status())) {
                errors.add(new String[]{"1100701", "Shipment " + s.pin + " can no longer be voided (status " + s.status() + ")."});
            } else {
                Event e = new Event();
                e.dateTime = LocalDateTime.now().withNano(0).toString();
                e.code = "Voided";
                e.description = "Shipment voided";
                e.city = s.sender.city;
                e.province = s.sender.province;
                e.country = s.sender.country;
                s.events.add(e);
            }
        }
        return "<VoidShipmentResponse>" + info(errors) + el("ShipmentVoided", String.valueOf(errors.isEmpty()))
                + "</VoidShipmentResponse>";
    }

    private String documents(Element request, String base) {
        String output = text(request, "OutputType"); // ZPL, 4x6 or 8.5x11
        boolean zpl = "ZPL".equals(output);
        String size = "4x6".equals(output) ? "4x6" : "letter";
        List<String[]> errors = new ArrayList<>();
        StringBuilder docs = new StringBuilder("<Documents>");
        Element criterium = child(request, "DocumentCriterium");
        for (Element criteria : children(criterium, "DocumentCriteria")) {
            String pin = String.valueOf(text(criteria, "PIN", "Value")).trim();
            Shipment s = find(pin);
            if (s == null || "Voided".equals(s.status())) {
                errors.add(new String[]{"1100800", "No label is available for shipment " + pin + "."});
                continue;
            }
            docs.append("<Document><PIN>").append(el("Value", s.pin)).append("</PIN><DocumentDetails>");
            for (Element type : children(child(criteria, "DocumentTypes"), "DocumentType")) {
                docs.append("<DocumentDetail>").append(el("DocumentType", type.getTextContent().trim()))
                        .append(el("DocumentStatus", "Completed"));
                if (zpl) {
                    docs.append(el("Data", Base64.getEncoder().encodeToString(zpl(s).getBytes(StandardCharsets.UTF_8))));
                } else {
                    docs.append(el("URL", base + "labels/" + s.pin + ".pdf?size=" + size));
                }
                docs.append("</DocumentDetail>");
            }
            docs.append("</DocumentDetails></Document>");
        }
        docs.append("</Documents>");
        return "<GetDocumentsResponse>" + docs + info(errors) + "</GetDocumentsResponse>";
    }

    /** GET /labels/PIN.pdf?size=letter|4x6: the label of a stored shipment. */
    void labelPdf(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/labels/".length());
        Shipment s = find(name.replace(".pdf", ""));
        if (s == null || "Voided".equals(s.status())) {
            LocalServer.send(ex, 404, "text/plain", "No label for " + name);
            return;
        }
        LocalServer.send(ex, 200, "application/pdf", pdf(s, "4x6".equals(LocalServer.query(ex).get("size"))));
    }

    synchronized Shipment find(String pin) {
        for (Shipment s : shipments) {
            if (s.hasPin(pin)) {
                return s;
            }
        }
        return null;
    }

    // Reading the request

    private Shipment parseShipment(Element e, List<String[]> errors) {
        Shipment s = new Shipment();
        s.sender = party(child(child(e, "SenderInformation"), "Address"));
        s.receiver = party(child(child(e, "ReceiverInformation"), "Address"));
        s.shipDate = or(text(e, "ShipmentDate"), LocalDate.now().toString());
        Element pay = child(e, "PaymentInformation");
        s.account = or(text(pay, "RegisteredAccountNumber"), or(text(pay, "BillingAccountNumber"), ""));
        Element pkg = child(e, "PackageInformation");
        s.service = or(text(pkg, "ServiceID"), "");
        s.weight = number(text(pkg, "TotalWeight", "Value"));
        s.weightUnit = or(text(pkg, "TotalWeight", "WeightUnit"), "lb");
        for (Element p : children(child(pkg, "PiecesInformation"), "Piece")) {
            Piece piece = new Piece();
            piece.weightLb = pounds(number(text(p, "Weight", "Value")), text(p, "Weight", "WeightUnit"));
            piece.lengthIn = inches(child(p, "Length"));
            piece.widthIn = inches(child(p, "Width"));
            piece.heightIn = inches(child(p, "Height"));
            piece.specialHandling = "true".equalsIgnoreCase(optionPairs(child(p, "Options")).get("SpecialHandling"));
            s.pieces.add(piece);
        }
        if (s.pieces.isEmpty()) {
            int count = Math.max(1, (int) number(text(pkg, "TotalPieces")));
            for (int i = 0; i < count; i++) {
                Piece piece = new Piece();
                piece.weightLb = pounds(s.weight, s.weightUnit) / count;
                s.pieces.add(piece);
            }
        }
        if (s.weight <= 0) {
            for (Piece p : s.pieces) {
                s.weight += s.weightUnit.toLowerCase(Locale.ROOT).startsWith("k") ? p.weightLb / 2.20462 : p.weightLb;
            }
        }
        s.options = optionPairs(child(child(pkg, "OptionsInformation"), "Options"));
        Element refs = child(e, "TrackingReferenceInformation");
        if (refs != null) {
            for (Node n = refs.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && !n.getTextContent().isBlank()) {
                    s.references.add(n.getTextContent().trim());
                }
            }
        }
        validate(s, errors);
        return s;
    }

    private static Party party(Element a) {
        Party p = new Party();
        if (a == null) {
            return p;
        }
        p.name = or(text(a, "Name"), "");
        p.company = or(text(a, "Company"), "");
        p.street = String.join(" ", nonEmpty(text(a, "StreetNumber"), text(a, "StreetSuffix"), text(a, "StreetName"),
                text(a, "StreetType"), text(a, "StreetDirection")));
        String suite = text(a, "Suite");
        if (suite != null && !suite.isEmpty()) {
            p.street = suite + "-" + p.street;
        }
        p.city = or(text(a, "City"), "");
        p.province = or(text(a, "Province"), "").toUpperCase(Locale.ROOT);
        p.country = or(text(a, "Country"), "CA").toUpperCase(Locale.ROOT);
        p.postalCode = or(text(a, "PostalCode"), "").replace(" ", "").toUpperCase(Locale.ROOT);
        return p;
    }

    private static Map<String, String> optionPairs(Element options) {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (Element pair : children(options, "OptionIDValuePair")) {
            String id = text(pair, "ID");
            if (id != null) {
                pairs.put(id, or(text(pair, "Value"), ""));
            }
        }
        return pairs;
    }

    private static double pounds(double value, String unit) {
        return unit != null && unit.toLowerCase(Locale.ROOT).startsWith("k") ? value * 2.20462 : value;
    }

    private static double inches(Element dimension) {
        double value = number(text(dimension, "Value"));
        String unit = text(dimension, "DimensionUnit");
        return unit != null && unit.toLowerCase(Locale.ROOT).startsWith("c") ? value / 2.54 : value;
    }

    private void validate(Shipment s, List<String[]> errors) {
        if (!"CA".equals(s.sender.country)) {
            errors.add(new String[]{"1100", "Shipments must be sent from Canada."});
        } else if (!canadian(s.sender.postalCode)) {
            errors.add(new String[]{"1100", "The origin postal code is not valid."});
        }
        boolean receiverValid = "CA".equals(s.receiver.country) ? canadian(s.receiver.postalCode)
                : !"US".equals(s.receiver.country) || s.receiver.postalCode.matches("\\d{5}(-?\\d{4})?");
        if (!receiverValid) {
            errors.add(new String[]{"1101", "The destination postal code is not valid."});
        }
        if (!s.shipDate.matches("\\d{4}-\\d{2}-\\d{2}.*") || s.shipDate.substring(0, 10).compareTo(LocalDate.now().toString()) < 0) {
            errors.add(new String[]{"1300", "The shipment date is not valid: " + s.shipDate});
        }
        for (Piece p : s.pieces) {
            if (p.weightLb <= 0) {
                errors.add(new String[]{"1202", "Every piece needs a weight."});
                break;
            }
            if (p.weightLb > MAX_PIECE_LB) {
                errors.add(new String[]{"1200", "A piece weighs more than the maximum of " + (int) MAX_PIECE_LB + " lb."});
                break;
            }
        }
    }

    /** A Canadian postal code, A1A1A1, whose first letter names a region of zones.csv (no D, F, I, O, Q, U, W, Z). */
    private boolean canadian(String postalCode) {
        return postalCode.matches("[A-Z]\\d[A-Z]\\d[A-Z]\\d") && zones.containsKey(postalCode.substring(0, 1));
    }

    private void checkAccount(Shipment s, List<String[]> errors) {
        if (!s.account.isEmpty() && !accounts.containsKey(s.account)) {
            errors.add(0, new String[]{INVALID_ACCOUNT, "Invalid account number: " + s.account});
        }
    }

    // Pricing

    private List<Quote> quote(Shipment s, boolean alternatives, List<String[]> errors) {
        String scope = "CA".equals(s.receiver.country) ? "DOM" : "US".equals(s.receiver.country) ? "USA" : "INTL";
        int zone = zone(s, scope);
        List<Quote> quotes = new ArrayList<>();
        for (Map<String, String> row : services) {
            String maxZone = row.get("maxZone");
            if (!row.get("scope").equals(scope) || (!maxZone.isEmpty() && zone > Integer.parseInt(maxZone))
                    || (!alternatives && !row.get("id").equals(s.service))) {
                continue;
            }
            quotes.add(price(s, row, zone));
        }
        if (quotes.isEmpty()) {
            errors.add(new String[]{"1100400", "No service " + (alternatives ? "" : s.service + " ") + "is offered between these addresses."});
        }
        return quotes;
    }

    /** 0 inside one forward sortation area, else 1 + the distance between the postal regions. */
    private int zone(Shipment s, String scope) {
        if (!"DOM".equals(scope)) {
            return Integer.parseInt(zones.get(scope));
        }
        String from = s.sender.postalCode, to = s.receiver.postalCode;
        if (from.substring(0, 3).equals(to.substring(0, 3))) {
            return 0;
        }
        int a = Integer.parseInt(zones.get(from.substring(0, 1)));
        int b = Integer.parseInt(zones.get(to.substring(0, 1)));
        return 1 + Math.abs(a - b);
    }

    private Quote price(Shipment s, Map<String, String> row, int zone) {
        Quote q = new Quote();
        q.service = row.get("id");
        int billable = 0;
        for (Piece p : s.pieces) {
            double dim = p.lengthIn * p.widthIn * p.heightIn / DIM_DIVISOR;
            billable += (int) Math.ceil(Math.max(p.weightLb, dim));
        }
        billable = Math.max(1, billable);
        q.base = round(d(row, "base") + d(row, "perLb") * billable + d(row, "perZone") * zone);
        q.surcharges.add(new String[]{"Fuel", money(q.base * d(row, "fuelPct") / 100)});
        Map<String, String> handling = options.get("SpecialHandling");
        for (Piece p : s.pieces) {
            if (p.specialHandling) {
                q.surcharges.add(new String[]{handling.get("description"), handling.get("flat")});
            }
        }
        for (Map.Entry<String, String> option : s.options.entrySet()) {
            Map<String, String> priced = options.get(option.getKey());
            String value = option.getValue().trim();
            if (priced == null || !"option".equals(priced.get("kind")) || value.isEmpty()
                    || value.equalsIgnoreCase("false") || value.equals("0")) {
                continue;
            }
            double amount = Double.parseDouble(priced.get("flat"))
                    + Double.parseDouble(priced.get("percent")) / 100 * number(value);
            if (amount > 0) {
                q.optionPrices.add(new String[]{option.getKey(), priced.get("description"), money(amount)});
            }
        }
        double subtotal = q.base;
        for (String[] c : q.surcharges) {
            subtotal += Double.parseDouble(c[1]);
        }
        for (String[] o : q.optionPrices) {
            subtotal += Double.parseDouble(o[2]);
        }
        if ("CA".equals(s.receiver.country)) {
            for (Map<String, String> tax : taxes) {
                if (tax.get("province").equals(s.receiver.province)) {
                    q.taxes.add(new String[]{tax.get("type"), money(subtotal * Double.parseDouble(tax.get("rate")) / 100)});
                }
            }
        }
        q.total = subtotal;
        for (String[] t : q.taxes) {
            q.total += Double.parseDouble(t[1]);
        }
        int perDay = Integer.parseInt(row.get("zonesPerDay"));
        q.transit = Integer.parseInt(row.get("transitDays")) + (perDay > 0 ? zone / perDay : 0);
        LocalDate date = LocalDate.parse(s.shipDate.substring(0, 10));
        q.shipDate = date.toString();
        while (date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY) {
            date = date.plusDays(1); // a weekend shipment leaves on the next business day
        }
        for (int days = q.transit; days > 0; ) {
            date = date.plusDays(1);
            if (date.getDayOfWeek() != DayOfWeek.SUNDAY && date.getDayOfWeek() != DayOfWeek.SATURDAY) {
                days--;
            }
        }
        q.delivery = date.toString();
        return q;
    }

    private static double d(Map<String, String> row, String key) {
        return Double.parseDouble(row.get(key));
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    // Labels

    private static List<String> labelLines(Shipment s, int index) {
        Piece p = s.pieces.get(index);
        List<String> lines = new ArrayList<>(Arrays.asList(
                "FROM: " + s.sender.name + (s.sender.company.isEmpty() ? "" : ", " + s.sender.company),
                s.sender.street,
                s.sender.city + " " + s.sender.province + " " + s.sender.postalCode,
                "TO: " + s.receiver.name + (s.receiver.company.isEmpty() ? "" : ", " + s.receiver.company),
                s.receiver.street,
                s.receiver.city + " " + s.receiver.province + " " + s.receiver.postalCode + " " + s.receiver.country,
                "Service: " + s.service,
                "Piece " + (index + 1) + " of " + s.pieces.size() + "   Weight: " + Math.round(p.weightLb * 10) / 10.0 + " lb",
                "Ship date: " + s.shipDate + "   Deliver by: " + s.expectedDelivery));
        if (!s.references.isEmpty()) {
            lines.add("Ref: " + String.join(" / ", s.references));
        }
        lines.add("Shipment PIN: " + s.pin);
        return lines;
    }

    /** One 4x6 inch ZPL label (203 dpi) per piece, with the piece PIN as a Code 128 barcode. */
    static String zpl(Shipment s) {
        StringBuilder zpl = new StringBuilder();
        for (int i = 0; i < s.pieces.size(); i++) {
            zpl.append("^XA^CI28^PW812^LL1218^CF0,30\n");
            int y = 40;
            for (String line : labelLines(s, i)) {
                zpl.append("^FO40,").append(y).append("^FD").append(line.replace("^", " ").replace("~", " ")).append("^FS\n");
                y += line.startsWith("TO:") || line.startsWith("Service:") ? 70 : 45;
            }
            zpl.append("^FO60,").append(y + 30).append("^BY3^BCN,200,Y,N,N^FD").append(s.pieces.get(i).pin).append("^FS\n^XZ\n");
        }
        return zpl.toString();
    }

    /** A PDF with one page per piece: letter size, or 4x6 inches for thermal printers. */
    static byte[] pdf(Shipment s, boolean thermal) {
        int width = thermal ? 288 : 612, height = thermal ? 432 : 792, size = thermal ? 9 : 12;
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null); // the page tree, written once the pages are known
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < s.pieces.size(); i++) {
            StringBuilder content = new StringBuilder("1 w 18 18 " + (width - 36) + " " + (height - 36) + " re S\nBT /F1 " + size + " Tf\n");
            int y = height - 40;
            for (String line : labelLines(s, i)) {
                content.append("1 0 0 1 28 ").append(y).append(" Tm (")
                        .append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj\n");
                y -= line.startsWith("TO:") || line.startsWith("Service:") ? size * 3 : size * 2;
            }
            content.append("/F1 ").append(size * 2).append(" Tf 1 0 0 1 28 ").append(y - size * 2)
                    .append(" Tm (PIN ").append(s.pieces.get(i).pin).append(") Tj\nET\n");
            objects.add("<< /Length " + content.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "endstream");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] "
                    + "/Resources << /Font << /F1 3 0 R >> >> /Contents " + objects.size() + " 0 R >>");
            kids.append(objects.size()).append(" 0 R ");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + s.pieces.size() + " >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, tail.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    // XML helpers

    static Element child(Element parent, String localName) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    static List<Element> children(Element parent, String localName) {
        List<Element> list = new ArrayList<>();
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && localName.equals(n.getLocalName())) {
                    list.add((Element) n);
                }
            }
        }
        return list;
    }

    /** The trimmed text at a path of local names, or null when absent, empty or xsi:nil. */
    static String text(Element e, String... path) {
        for (String name : path) {
            e = child(e, name);
        }
        if (e == null || "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))) {
            return null;
        }
        String text = e.getTextContent().trim();
        return text.isEmpty() ? null : text;
    }

    private static String or(String value, String fallback) {
        return value != null ? value : fallback;
    }

    private static List<String> nonEmpty(String... values) {
        List<String> list = new ArrayList<>();
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                list.add(v);
            }
        }
        return list;
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.replace("$", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String info(List<String[]> errors) {
        StringBuilder xml = new StringBuilder("<ResponseInformation><Errors>");
        for (String[] error : errors) {
            xml.append("<Error>").append(el("Code", error[0])).append(el("Description", error[1])).append("</Error>");
        }
        return xml.append("</Errors></ResponseInformation>").toString();
    }

    private static String charges(String list, String entry, List<String[]> charges) {
        StringBuilder xml = new StringBuilder("<" + list + ">");
        for (String[] c : charges) {
            xml.append("<").append(entry).append(">").append(el("Amount", c[1])).append(el("Description", c[0]))
                    .append("</").append(entry).append(">");
        }
        return xml.append("</").append(list).append(">").toString();
    }

    static String el(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    static String esc(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
