// A request to the stand-in backend as the routes read it: path, query, JSON body and caller.
package com.mobile.shannon.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Request {

    final StubServer server;
    /** The path below /api/, e.g. "login/v4". */
    final String path;
    private final HttpExchange exchange;
    private final Map<String, String> query = new HashMap<>();
    private final Map<String, List<String>> queries = new HashMap<>();
    private byte[] raw;
    private String body;
    private JsonObject json;

    Request(StubServer server, HttpExchange exchange, String path) {
        this.server = server;
        this.exchange = exchange;
        this.path = path;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.putIfAbsent(decode(name), decode(value));
                queries.computeIfAbsent(decode(name), k -> new ArrayList<>()).add(decode(value));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String query(String name) {
        return query.get(name);
    }

    /** Every value of a repeated query parameter, e.g. type=a&type=b; empty when it is missing. */
    List<String> queries(String name) {
        return queries.getOrDefault(name, List.of());
    }

    long queryLong(String name, long fallback) {
        String value = query.get(name);
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(4001, "Not a number: " + name);
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    byte[] bytes() {
        if (raw == null) {
            try {
                raw = exchange.getRequestBody().readAllBytes();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return raw;
    }

    String body() {
        if (body == null) body = new String(bytes(), StandardCharsets.UTF_8);
        return body;
    }

    /** A multipart/form-data part, as the app's Retrofit @Part and @PartMap send them. */
    record Part(String name, String filename, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body, by name. */
    Map<String, Part> parts() {
        String type = header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw ApiError.badRequest(4001, "The body is not multipart");
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged.
        String text = new String(bytes(), StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        for (String chunk : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = chunk.substring(0, split);
            String data = chunk.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            parts.put(name.group(1), new Part(name.group(1), file.find() ? file.group(1) : null,
                    data.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    JsonObject json() {
        if (json == null) {
            try {
                JsonElement element = JsonParser.parseString(body());
                json = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw ApiError.badRequest(4001, "The body is not JSON");
            }
        }
        return json;
    }

    /** A field of the JSON body as text; null when it is missing or null. */
    String str(String name) {
        JsonElement element = json().get(name);
        if (element == null || element.isJsonNull()) return null;
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** The caller's account, or null for a caller without a valid login (reading needs none). */
    Account userOrNull() {
        try {
            return user();
        } catch (ApiError e) {
            return null;
        }
    }

    /** The caller's account, from the token in the Authorization header. */
    Account user() {
        String token = header("Authorization");
        if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
        Account account = token == null ? null : server.store.byToken(token.trim());
        if (account == null) throw ApiError.unauthorized("Not logged in, or the login has expired");
        if (account.closed) throw new ApiError(401, 2003, "This account has been closed");
        return account;
    }

    /** An absolute URL on this server, e.g. url("files/solid/336699.png"). */
    String url(String below) {
        return server.baseUrl() + below;
    }
}
