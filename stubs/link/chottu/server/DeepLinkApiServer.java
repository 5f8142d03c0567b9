// Stand-in for the deep-link API server that the SDK (link.chottu.LinkApiClient) talks to, which
// can't be had: a small working server on 127.0.0.1. It issues device IDs, stores the links that
// /create_link makes and resolves them, records clicks (a browser visit to GET /<code>, or a
// /resolve from the app), attributes an install to the link that the install referrer names
// ("link=<code>") or else to the last unclaimed browser click from the same address, answers
// /attribution and deferred links from that click, and keeps the events it gets.
// Point the SDK at it with System.setProperty("quarono.api.base", server.baseUrl()).
package link.chottu.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class DeepLinkApiServer implements AutoCloseable {
    /** A short link that /create_link made. */
    public static final class Link {
        public final String code;
        public final String shortUrl;
        public final JsonObject fields;

        Link(String code, String shortUrl, JsonObject fields) {
            this.code = code;
            this.shortUrl = shortUrl;
            this.fields = fields;
        }

        String field(String name) {
            return fields.has(name) && !fields.get(name).isJsonNull() ? fields.get(name).getAsString() : null;
        }
    }

    /** One click on a short link: from a browser (deviceId null until an install claims it) or the app. */
    public static final class Click {
        public final Link link;
        public final String address;
        public String deviceId;

        Click(Link link, String address, String deviceId) {
            this.link = link;
            this.address = address;
            this.deviceId = deviceId;
        }
    }

    private static final String API = "/app/api/v1/";
    private final Gson gson = new Gson();
    private final HttpServer server;
    public final Map<String, Link> links = new LinkedHashMap<>();
    public final List<Click> clicks = new ArrayList<>();
    /** Device ID to the click that its install is attributed to (null: organic). */
    public final Map<String, Click> devices = new LinkedHashMap<>();
    public final List<JsonObject> events = new ArrayList<>();
    /** Requests received, by endpoint name (e.g. "attribution"). */
    public final Map<String, Integer> requests = new HashMap<>();

    public DeepLinkApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String address = exchange.getRemoteAddress().getAddress().getHostAddress();
            synchronized (this) {
                if ("GET".equals(exchange.getRequestMethod()) && !path.startsWith(API)) {
                    visit(exchange, path.substring(1), address);
                    return;
                }
                String endpoint = path.startsWith(API) ? path.substring(API.length()) : path;
                requests.merge(endpoint, 1, Integer::sum);
                JsonObject body = JsonParser.parseString(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (!body.has("api_key") || body.get("api_key").getAsString().isEmpty()) {
                    reply(exchange, 401, message("Missing api_key"));
                    return;
                }
                switch (endpoint) {
                    case "retrieveDeviceId": retrieveDeviceId(exchange, body, address); break;
                    case "device_ping": knownDevice(exchange, string(body, "device_id"), new JsonObject()); break;
                    case "create_link": createLink(exchange, body); break;
                    case "resolve": resolve(exchange, body); break;
                    case "attribution": attribution(exchange, string(body, "device_id")); break;
                    case "getAnyDeferredDeeplinks": deferred(exchange, string(body, "device_uuid")); break;
                    case "events/batch": batch(exchange, body); break;
                    default: reply(exchange, 404, message("Unknown endpoint " + endpoint));
                }
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, message("Bad request: " + e));
        }
    }

    /** A browser opens a short link: the click is recorded and the browser sent on. */
    private void visit(HttpExchange exchange, String code, String address) throws IOException {
        Link link = links.get(code);
        if (link == null) {
            reply(exchange, 404, message("Link not found"));
            return;
        }
        clicks.add(new Click(link, address, null));
        exchange.getResponseHeaders().set("Location", link.field("destination_url"));
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private void retrieveDeviceId(HttpExchange exchange, JsonObject body, String address) throws IOException {
        String deviceId = UUID.randomUUID().toString();
        Click match = null;
        String referrer = string(body, "ref_id");
        for (Link link : links.values()) {
            if (match == null && referrer != null && referrer.equals("link=" + link.code)) {
                match = new Click(link, "referrer", deviceId);
                clicks.add(match);
            }
        }
        for (int i = clicks.size() - 1; match == null && i >= 0; i--) {
            Click click = clicks.get(i);
            if (click.deviceId == null && click.address.equals(address)) {
                click.deviceId = deviceId;
                match = click;
            }
        }
        devices.put(deviceId, match);
        JsonObject out = new JsonObject();
        out.addProperty("uuid", deviceId);
        out.addProperty("status", "created");
        reply(exchange, 200, out);
    }

    private void createLink(HttpExchange exchange, JsonObject body) throws IOException {
        String destination = string(body, "destination_url");
        String domain = string(body, "domain");
        if (destination == null || domain == null) {
            reply(exchange, 400, message("destination_url and domain are required"));
            return;
        }
        String code = string(body, "selected_path");
        if (code == null) code = UUID.randomUUID().toString().substring(0, 8);
        if (links.containsKey(code)) {
            reply(exchange, 409, message("Path already taken: " + code));
            return;
        }
        Link link = new Link(code, "https://" + domain + "/" + code, body);
        links.put(code, link);
        JsonObject out = new JsonObject();
        out.addProperty("short_url", link.shortUrl);
        reply(exchange, 200, out);
    }

    private void resolve(HttpExchange exchange, JsonObject body) throws IOException {
        String shortUrl = string(body, "short_url");
        for (Link link : links.values()) {
            if (link.shortUrl.equals(shortUrl)) {
                clicks.add(new Click(link, "app", string(body, "device_uuid")));
                reply(exchange, 200, linkAnswer(link, shortUrl));
                return;
            }
        }
        reply(exchange, 404, message("Link not found"));
    }

    private void attribution(HttpExchange exchange, String deviceId) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("install_id", deviceId);
        Click click = devices.get(deviceId);
        out.addProperty("match_found", click != null);
        out.addProperty("attribution_type", click != null ? "ATTRIBUTED" : "ORGANIC");
        if (click != null) {
            Link link = click.link;
            out.addProperty("match_type", "referrer".equals(click.address) ? "referrer" : "fingerprint");
            JsonObject answer = linkAnswer(link, link.shortUrl);
            for (String key : answer.keySet()) out.add(key, answer.get(key));
            StringBuilder utm = new StringBuilder(link.field("destination_url"));
            for (String name : new String[] {"utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content"}) {
                if (link.field(name) != null) {
                    out.addProperty(name, link.field(name));
                    utm.append(utm.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(link.field(name));
                }
            }
            out.addProperty("destination_with_utm", utm.toString());
        }
        knownDevice(exchange, deviceId, out);
    }

    private void deferred(HttpExchange exchange, String deviceId) throws IOException {
        Click click = devices.get(deviceId);
        knownDevice(exchange, deviceId, click != null ? linkAnswer(click.link, click.link.shortUrl) : new JsonObject());
    }

    private void batch(HttpExchange exchange, JsonObject body) throws IOException {
        if (!devices.containsKey(string(body, "device_id"))) {
            reply(exchange, 404, message("Unknown device"));
            return;
        }
        List<JsonObject> received = new ArrayList<>();
        body.getAsJsonArray("batch").forEach(event -> received.add(event.getAsJsonObject()));
        events.addAll(received);
        JsonObject out = new JsonObject();
        out.addProperty("status", "ok");
        out.addProperty("processed", received.size());
        out.add("errors", new com.google.gson.JsonArray());
        reply(exchange, 200, out);
    }

    private void knownDevice(HttpExchange exchange, String deviceId, JsonObject answer) throws IOException {
        if (devices.containsKey(deviceId)) {
            reply(exchange, 200, answer);
        } else {
            reply(exchange, 404, message("Unknown device"));
        }
    }

    private static JsonObject linkAnswer(Link link, String clickedShortUrl) {
        JsonObject out = new JsonObject();
        out.addProperty("destination_url", link.field("destination_url"));
        out.addProperty("short_url", link.shortUrl);
        out.addProperty("clicked_short_url", clickedShortUrl);
        return out;
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        return out;
    }

    private void reply(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
