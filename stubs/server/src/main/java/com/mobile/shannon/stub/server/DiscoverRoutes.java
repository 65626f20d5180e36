// Discover endpoints of the stand-in backend: the poems (poems.json beside this class), listed and searched.
package com.mobile.shannon.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

final class DiscoverRoutes {

    private DiscoverRoutes() {}

    static void register(StubServer server) {
        List<JsonObject> poems = load(server.gson);
        // A blank keyword lists every poem; "start" is the page number, as the app sends it.
        server.route("GET", "discover/poems/byKeyword", request -> {
            String keyword = lower(request.query("keyword"));
            String author = lower(request.query("author"));
            long limit = Math.max(1, request.queryLong("limit", 20));
            return poems.stream()
                    .filter(poem -> keyword.isEmpty() || text(poem, "title_en").contains(keyword)
                            || text(poem, "author_en").contains(keyword) || text(poem, "content").contains(keyword))
                    .filter(poem -> author.isEmpty() || text(poem, "author_en").contains(author))
                    .skip(request.queryLong("start", 0) * limit)
                    .limit(limit)
                    .toList();
        });
    }

    private static String lower(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    private static String text(JsonObject poem, String field) {
        return poem.has(field) ? poem.get(field).getAsString().toLowerCase(Locale.ROOT) : "";
    }

    private static List<JsonObject> load(Gson gson) {
        try (InputStream in = DiscoverRoutes.class.getResourceAsStream("poems.json")) {
            if (in == null) throw new IllegalStateException("poems.json is not on the class path");
            return List.of(gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject[].class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
