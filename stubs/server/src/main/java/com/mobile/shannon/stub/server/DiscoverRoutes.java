// Discover endpoints of the stand-in backend: the poems (poems.json beside this class), listed and searched;
// the feed by tag, each account's read and like history, the search over all content, the book
// catalogue, the transcript series and the sample essays, all from the data set.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class DiscoverRoutes {

    private DiscoverRoutes() {}

    static void register(StubServer server) {
        List<JsonObject> poems = load(server.gson);
        // A blank keyword lists every poem; "start" is the first item, as the app sends it.
        server.route("GET", "discover/poems/byKeyword", request -> {
            String keyword = lower(request.query("keyword"));
            String author = lower(request.query("author"));
            long limit = Math.max(1, request.queryLong("limit", 20));
            return poems.stream()
                    .filter(poem -> keyword.isEmpty() || text(poem, "title_en").contains(keyword)
                            || text(poem, "author_en").contains(keyword) || text(poem, "content").contains(keyword))
                    .filter(poem -> author.isEmpty() || text(poem, "author_en").contains(author))
                    .skip(Math.max(0, request.queryLong("start", 0)))
                    .limit(limit)
                    .toList();
        });
        registerFeed(server);
        registerSearch(server);
        registerCatalogues(server);
    }

    /** The feed by tag, the hot list, and the reads each account has opened or liked. */
    private static void registerFeed(StubServer server) {
        // "new_recommend" is the hot tab; any other tag lists the reads carrying it.
        server.route("GET", "discover/mobile_index/byTag", request -> {
            String asked = request.query("tag");
            String tag = lower(request.server.data.tag_names.getOrDefault(asked, asked));
            Predicate<DataSet.Read> filter = tag.isEmpty() || tag.equals("new_recommend") ? read -> true
                    : read -> read.tags != null && read.tags.stream().anyMatch(t -> t.toLowerCase(Locale.ROOT).equals(tag));
            return feed(request, filter);
        });
        server.route("GET", "discover/mobile_index", request -> feed(request, read -> true));
        // The banners are the data set's blogs, each opening its read; the version counts them, so a new blog is a new version.
        server.route("GET", "discover/banner_with_version_for_writer", request -> {
            List<Object> banners = new ArrayList<>();
            for (DataSet.Read read : request.server.data.reads) {
                if (!read.type.equals("blog")) continue;
                banners.add(obj("id", banners.size() + 1, "title", read.title, "description", read.paragraphs.get(0),
                        "image_url", request.url("files/solid/" + request.server.data.avatarColor(banners.size()) + ".png"),
                        "type", read.type, "content", node(read, -1), "set_id", 0));
            }
            return obj("version", banners.size(), "ratio", "335:100", "banners", banners);
        });
        server.route("GET", "discover/contentInfo", request -> content(request, request.query("discover_type"), request.query("discover_id")));
        // The history of the user that uid names (a user page), else of the caller.
        server.route("GET", "discover/read_records", request -> {
            List<ReadRecord> records = readRecords(request.server, request.queryLong("uid", request.user().id));
            List<Object> nodes = new ArrayList<>();
            synchronized (records) {
                for (ReadRecord record : page(request, records)) nodes.add(node(record.read, record.id));
            }
            return obj("nodes", nodes);
        });
        server.route("DELETE", "discover/read_records", request -> {
            List<ReadRecord> records = readRecords(request.server, request.user().id);
            Set<Long> ids = new LinkedHashSet<>();
            JsonElement sent = request.json().get("ids");
            if (sent == null || !sent.isJsonArray()) throw ApiError.badRequest(4001, "The ids are missing");
            for (JsonElement id : sent.getAsJsonArray()) ids.add(id.getAsLong());
            synchronized (records) {
                records.removeIf(record -> ids.contains(record.id));
            }
            return obj("msg", "success");
        });
        server.route("GET", "discover/like_records", request -> {
            long user = request.user().id;
            List<DataSet.Read> liked = new ArrayList<>();
            synchronized (request.server.likes) {
                for (DataSet.Read read : request.server.data.reads) {
                    Set<Long> likers = request.server.likes.get(read.type + "_" + read.id);
                    if (likers != null && likers.contains(user)) liked.add(read);
                }
            }
            return obj("nodes", page(request, liked).stream().map(read -> node(read, -1)).toList());
        });
    }

    /** Called when a signed-in account opens a read: it moves to the front of its history. */
    static void recordRead(StubServer server, long user, DataSet.Read read) {
        List<ReadRecord> records = readRecords(server, user);
        synchronized (records) {
            records.removeIf(record -> record.read == read);
            records.add(0, new ReadRecord(server.nextReadRecordId(), read));
        }
    }

    /** The search page: recommended searches (the most searched words), suggestions and results. */
    private static void registerSearch(StubServer server) {
        server.route("GET", "discover/recommendedSearch", request -> {
            synchronized (request.server.discoverSearches) {
                List<String> searched = request.server.discoverSearches.entrySet().stream()
                        .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                        .map(Map.Entry::getKey).limit(8).toList();
                if (!searched.isEmpty()) return searched;
            }
            return request.server.data.reads.stream().map(read -> read.title).limit(8).toList();
        });
        server.route("GET", "discover/autocomplete", request -> {
            String query = lower(request.query("query"));
            long size = Math.max(1, request.queryLong("size", 10));
            List<String> titles = new ArrayList<>();
            request.server.data.reads.forEach(read -> titles.add(read.title));
            request.server.data.books.forEach(book -> titles.add(book.title_en));
            request.server.data.transcripts.forEach(series -> titles.add(series.title_en));
            return obj("predictions", titles.stream()
                    .filter(title -> !query.isEmpty() && title.toLowerCase(Locale.ROOT).contains(query))
                    .limit(size).map(title -> obj("prediction", title)).toList());
        });
        server.route("GET", "discover/search/all", request -> {
            String query = lower(request.query("query"));
            if (query.isEmpty()) throw ApiError.badRequest(4001, "The query is missing");
            synchronized (request.server.discoverSearches) {
                request.server.discoverSearches.merge(query, 1, Integer::sum);
            }
            List<Object> results = new ArrayList<>();
            Set<String> types = new LinkedHashSet<>();
            for (DataSet.Read read : request.server.data.reads) {
                if (read.type.equals("transcript")) continue;
                if (!matches(query, read.title, read.author, String.join(" ", read.paragraphs))) continue;
                results.add(obj("id", read.id, "type", read.type, "title_en", read.title, "author_en", read.author,
                        "content", read.paragraphs.get(0), "tag", read.tags == null ? null : String.join(",", read.tags)));
                types.add(read.type);
            }
            for (DataSet.Book book : request.server.data.books) {
                if (!matches(query, book.title_en, book.title_zh, book.author_en)) continue;
                results.add(obj("id", book.id, "type", "book", "title_en", book.title_en, "title_zh", book.title_zh,
                        "author_en", book.author_en, "language", book.language, "total_word_num", book.words(), "part_num", book.parts.size()));
                types.add("book");
            }
            for (DataSet.Series series : request.server.data.transcripts) {
                if (!matches(query, series.title_en, series.title_zh, series.author_en)) continue;
                results.add(obj("id", series.id, "type", "transcript", "title_en", series.title_en,
                        "title_zh", series.title_zh, "author_en", series.author_en));
                types.add("transcript");
            }
            List<Object> typeList = new ArrayList<>();
            typeList.add(obj("id", "all", "showName", "All"));
            for (String type : types) typeList.add(obj("id", type, "showName", type.substring(0, 1).toUpperCase(Locale.ROOT) + type.substring(1)));
            return obj("results", results, "types", typeList);
        });
    }

    /** The book catalogue, the transcript series, seasons and episodes, and the sample essays. */
    private static void registerCatalogues(StubServer server) {
        // difficulty and length 0 (or none) mean any; length 1 is short (up to 30,000 words), 2 middle, 3 long (over 100,000), as the app tags them.
        // sort "true" is easiest first, "false" hardest first; type "audio_book" only books with audio.
        server.route("GET", "discover/books", request -> {
            String keyword = lower(request.query("keyword"));
            long difficulty = request.queryLong("difficulty", 0);
            long length = request.queryLong("length", 0);
            String language = lower(request.query("language"));
            String type = lower(request.query("type"));
            String sort = lower(request.query("sort"));
            List<DataSet.Book> books = request.server.data.books.stream()
                    .filter(book -> keyword.isEmpty() || matches(keyword, book.title_en, book.title_zh, book.author_en))
                    .filter(book -> difficulty == 0 || book.difficulty == difficulty)
                    .filter(book -> length == 0 || lengthClass(book.words()) == length)
                    .filter(book -> language.isEmpty() || language.equals("all") || language.equals(book.language))
                    .filter(book -> !type.equals("audio_book") || book.has_audio)
                    .sorted(sort.equals("true") ? Comparator.comparingInt((DataSet.Book book) -> book.difficulty)
                            : sort.equals("false") ? Comparator.comparingInt((DataSet.Book book) -> -book.difficulty)
                            : (a, b) -> 0)
                    .toList();
            return page(request, books).stream().map(book -> obj("id", book.id, "title_en", book.title_en,
                    "title_zh", book.title_zh, "author_en", book.author_en, "language", book.language,
                    "difficulty", book.difficulty, "rating_score", book.rating(), "total_word_num", book.words(), "has_audio", book.has_audio,
                    "part_num", book.parts.size(), "part_progress_list", book.progress())).toList();
        });
        server.route("GET", "discover/transcript", request ->
                page(request, request.server.data.transcripts).stream().map(DiscoverRoutes::series).toList());
        server.route("GET", "discover/searchTranscript", request -> {
            String keyword = lower(request.query("keyword"));
            return page(request, request.server.data.transcripts.stream()
                    .filter(series -> keyword.isEmpty() || matches(keyword, series.title_en, series.title_zh, series.author_en))
                    .toList()).stream().map(DiscoverRoutes::series).toList();
        });
        // Seasons are transcript sets of level 1: a tap on one lists its episodes.
        server.route("GET", "discover/seasons", request -> {
            DataSet.Series series = request.server.data.transcripts.stream()
                    .filter(s -> s.id.equals(request.query("transcript_id"))).findFirst()
                    .orElseThrow(() -> new ApiError(404, 4040, "No such transcript: " + request.query("transcript_id")));
            return series.seasons.stream().map(season -> obj("id", season.id, "title_en", season.title_en,
                    "author_en", series.author_en, "level", 1)).toList();
        });
        server.route("GET", "discover/episode", request -> {
            String season = request.query("season_id");
            return request.server.data.reads.stream()
                    .filter(read -> read.type.equals("transcript") && season.equals(read.season))
                    .map(read -> obj("id", read.id, "title_en", read.title, "author_en", read.author)).toList();
        });
        server.route("GET", "discover/samples/tags", request -> {
            Set<String> tags = new LinkedHashSet<>();
            tags.add("All");
            for (DataSet.Read read : samples(request.server)) tags.add(read.tags.get(0));
            return new ArrayList<>(tags);
        });
        // A blank keyword with tag "All" (or none) lists every sample; start is the offset.
        server.route("GET", "discover/samples/byKeyword", request -> {
            String keyword = lower(request.query("keyword"));
            String tag = request.query("tag");
            return page(request, samples(request.server).stream()
                    .filter(read -> tag == null || tag.isBlank() || tag.equals("All") || read.tags.get(0).equals(tag))
                    .filter(read -> keyword.isEmpty() || matches(keyword, read.title, String.join(" ", read.paragraphs)))
                    .toList()).stream().map(read -> obj("id", read.id, "title_en", read.title, "tag", read.tags.get(0),
                            "language", "en", "content", read.paragraphs.get(0))).toList();
        });
    }

    /** One page of the feed: the reads the filter keeps, each as a node of its type. */
    private static Object feed(Request request, Predicate<DataSet.Read> filter) {
        List<DataSet.Read> reads = request.server.data.reads.stream().filter(filter).toList();
        return obj("nodes", page(request, reads).stream().map(read -> node(read, -1)).toList());
    }

    /** One item of discover as the feed shows it: a read of the data set, or a book. */
    static Map<String, Object> content(Request request, String type, String id) {
        if ("book".equals(type)) {
            DataSet.Book book = request.server.data.books.stream().filter(b -> b.id.equals(id)).findFirst()
                    .orElseThrow(() -> new ApiError(404, 4040, "No such book: " + id));
            return obj("type", "book", "metadata", obj("id", book.id, "title_en", book.title_en, "title_zh", book.title_zh,
                    "author_en", book.author_en, "total_word_num", book.words(), "has_audio", book.has_audio,
                    "part_num", book.parts.size(), "part_progress_list", book.progress()));
        }
        return node(ReadRoutes.find(request, type, id), -1);
    }

    /** A read as a feed node: its type, the record id (history only) and the metadata of its type. */
    private static Map<String, Object> node(DataSet.Read read, long id) {
        String first = read.paragraphs.get(0);
        String tags = read.tags == null ? null : String.join(",", read.tags);
        Object metadata = switch (read.type) {
            case "blog" -> obj("id", read.id, "title", read.title, "author", read.author, "content", first, "label", tags);
            case "poem" -> obj("id", read.id, "title_en", read.title, "author_en", read.author,
                    "content", String.join("\n", read.paragraphs), "tag", tags);
            case "sample" -> obj("id", read.id, "title_en", read.title, "content", first, "tag", read.tags.get(0), "language", "en");
            case "video", "audio", "brief" -> obj("id", read.id, "title", read.title, "author", read.author, "content", first);
            default -> obj("id", read.id, "title_en", read.title, "author_en", read.author);
        };
        return obj("type", read.type, "id", id, "metadata", metadata);
    }

    private static Object series(DataSet.Series series) {
        return obj("id", series.id, "title_en", series.title_en, "title_zh", series.title_zh, "author_en", series.author_en, "level", 0);
    }

    private static List<DataSet.Read> samples(StubServer server) {
        return server.data.reads.stream().filter(read -> read.type.equals("sample")).toList();
    }

    /** The slice that start (an offset) and limit ask for. */
    private static <T> List<T> page(Request request, List<T> all) {
        long limit = Math.max(1, request.queryLong("limit", 20));
        return all.stream().skip(Math.max(0, request.queryLong("start", 0))).limit(limit).toList();
    }

    private static boolean matches(String query, String... texts) {
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(query)) return true;
        }
        return false;
    }

    static int lengthClass(int words) {
        return words <= 30_000 ? 1 : words <= 100_000 ? 2 : 3;
    }

    private static List<ReadRecord> readRecords(StubServer server, long user) {
        synchronized (server.readRecords) {
            return server.readRecords.computeIfAbsent(user, key -> new ArrayList<>());
        }
    }

    /** One entry of an account's read history; its id is what the app sends back to delete it. */
    record ReadRecord(long id, DataSet.Read read) {}

    private static String lower(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    private static String text(JsonObject poem, String field) {
        return poem.has(field) ? poem.get(field).getAsString().toLowerCase(Locale.ROOT) : "";
    }

    /** The poems of poems.json as reads, so that one opened from the list is read and liked by its id. */
    static List<DataSet.Read> poemReads(Gson gson) {
        List<DataSet.Read> reads = new ArrayList<>();
        for (JsonObject poem : load(gson)) {
            DataSet.Read read = new DataSet.Read();
            read.type = "poem";
            read.id = poem.get("id").getAsString();
            read.title = poem.get("title_en").getAsString();
            read.author = poem.get("author_en").getAsString();
            read.tags = List.of(poem.get("tag").getAsString());
            read.paragraphs = List.of(poem.get("content").getAsString().split("\n"));
            reads.add(read);
        }
        return reads;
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
