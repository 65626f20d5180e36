// Book endpoints of the stand-in backend: the books of the data set, their parts and chapters, and each account's recent reading.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BookRoutes {

    /** Each account's last record per read, by "<type>_<res_id>", oldest first. */
    private final Map<Long, Map<String, JsonObject>> recent = new LinkedHashMap<>();

    static void register(StubServer server) {
        server.route("GET", "discover/bookInfo", request -> info(request, find(request, request.query("book_id"))));
        // "start" and "limit" count parts; the app asks for all of them with a limit of Integer.MAX_VALUE.
        // Type "txt" is the user's own TXT file, one part a line that has text, as its part_num counts them.
        server.route("GET", "discover/book_content", request -> "txt".equals(request.query("type"))
                ? txtParts(request, request.queryLong("book_id", -1), request.queryLong("start", 0), request.queryLong("limit", Integer.MAX_VALUE))
                : parts(request, find(request, request.query("book_id")),
                request.queryLong("start", 0), request.queryLong("limit", Integer.MAX_VALUE)));
        // A part of a book with audio, read out as a tone for each word's first letter.
        server.route("GET", "discover/book_audio", request -> {
            DataSet.Book book = find(request, request.query("book_id"));
            int part = (int) request.queryLong("part", -1);
            if (!book.has_audio || part < 0 || part >= book.parts.size()) throw new ApiError(404, 4040, "No audio for part " + part);
            StringBuilder initials = new StringBuilder();
            for (String word : book.parts.get(part).toLowerCase(java.util.Locale.ROOT).split("[^a-z]+")) {
                if (!word.isEmpty()) initials.append(word.charAt(0));
            }
            return DictRoutes.tones(initials.toString(), 262);
        });
        server.route("GET", "discover/read_book", request -> {
            DataSet.Book book = find(request, request.query("id"));
            return obj("share_url", request.url("share/book/" + book.id),
                    "nodes", parts(request, book, request.queryLong("start", 0), request.queryLong("limit", Integer.MAX_VALUE)),
                    "parent", 0, "like_count", 0, "is_like", false, "comment_count", request.server.comments.onRead("book", book.id).size(),
                    "total_part_num", book.parts.size(), "collect_count", 0, "share_count", 0);
        });
        // One chapter a part, in offsets of the whole text. The app marks a chapter by the offset after a page's or part's
        // last character, and BookCatalogue.contains counts both ends: a chapter ends on the offset after its line end, and
        // starts one past the previous chapter's end, so that each offset is in one chapter only.
        server.route("GET", "discover/bookCatalogue", request -> {
            DataSet.Book book = find(request, request.query("book_id"));
            List<Object> chapters = new ArrayList<>();
            int start = 0;
            for (int i = 0; i < book.parts.size(); i++) {
                int end = start + book.parts.get(i).length() + 1;
                chapters.add(obj("title", book.chapters.get(i), "level", 0, "part", i, "start", start > 0 ? start + 1 : start, "end", end));
                start = end;
            }
            return chapters;
        });
        server.route("POST", "learning/recent_record/report", request -> {
            Account account = request.user();
            JsonObject record = request.json();
            if (!record.has("type") || !record.has("res_id")) throw ApiError.badRequest(4001, "The type or res_id is missing");
            record.addProperty("button", "Continue");
            Map<Long, Map<String, JsonObject>> recent = request.server.books.recent;
            synchronized (recent) {
                Map<String, JsonObject> mine = recent.computeIfAbsent(account.id, id -> new LinkedHashMap<>());
                String key = record.get("type").getAsString() + "_" + record.get("res_id").getAsString();
                mine.remove(key);
                mine.put(key, record);
            }
            return obj("msg", "Reported");
        });
        server.route("GET", "learning/recent_record/list", request -> {
            Account account = request.user();
            Map<Long, Map<String, JsonObject>> recent = request.server.books.recent;
            synchronized (recent) {
                List<JsonObject> records = new ArrayList<>(recent.getOrDefault(account.id, Map.of()).values());
                java.util.Collections.reverse(records);
                return records;
            }
        });
    }

    static DataSet.Book find(Request request, String id) {
        if (id == null) throw ApiError.badRequest(4001, "The book id is missing");
        for (DataSet.Book book : request.server.data.books) {
            if (book.id.equals(id)) return book;
        }
        throw new ApiError(404, 4040, "No such book: " + id);
    }

    private static Object info(Request request, DataSet.Book book) {
        int words = book.words();
        return obj("id", book.id, "type", "book",
                "title_en", book.title_en, "title_zh", book.title_zh,
                "author_en", book.author_en, "author_zh", book.author_zh,
                "header", book.header,
                "part_num", book.parts.size(),
                "total_word_num", words,
                "part_progress_list", book.progress(),
                "word_num_pretty", words + " words",
                "long", List.of("short", "medium", "long").get(DiscoverRoutes.lengthClass(words) - 1),
                "rating_score", book.rating(),
                "click_count", 0,
                "modify_time", 1,
                "has_audio", book.has_audio,
                "has_translation", book.translations != null,
                "share_url", request.url("share/book/" + book.id),
                "comment", comments(request, book));
    }

    /** The book's comments, newest first, as its preview and title page list them. */
    private static List<Object> comments(Request request, DataSet.Book book) {
        Account viewer = request.userOrNull();
        List<Object> comments = new ArrayList<>();
        for (CommentRoutes.Comment c : request.server.comments.onRead("book", book.id)) comments.add(CommentRoutes.entity(request, c, viewer));
        return comments;
    }

    private static List<Object> parts(Request request, DataSet.Book book, long start, long limit) {
        List<Object> parts = new ArrayList<>();
        int before = 0;
        for (int i = 0; i < book.parts.size(); i++) {
            String text = book.parts.get(i);
            int words = text.split("\\s+").length;
            if (i >= start && i - start < limit) {
                parts.add(obj("page_no", i, "content", text + "\n", "word_num", words, "pre_word_num", before,
                        "play_url", book.has_audio ? request.url("discover/book_audio?book_id=" + book.id + "&part=" + i) : null,
                        "sentence_segmentation", sentences(text),
                        "translation", book.translations == null ? null : book.translations.get(i)));
            }
            before += words;
        }
        return parts;
    }

    private static List<Object> txtParts(Request request, long id, long start, long limit) {
        Docs.Doc doc = DocRoutes.docs(request).get(request.user(), id);
        if (!"txt".equals(doc.type)) throw new ApiError(404, 4040, "No such TXT file: " + id);
        List<Object> parts = new ArrayList<>();
        int before = 0;
        List<String> lines = doc.content.lines().filter(line -> !line.isBlank()).toList();
        for (int i = 0; i < lines.size(); i++) {
            int words = lines.get(i).trim().split("\\s+").length;
            if (i >= start && i - start < limit) {
                parts.add(obj("book_id", String.valueOf(doc.id), "page_no", i, "content", lines.get(i) + "\n", "word_num", words, "pre_word_num", before));
            }
            before += words;
        }
        return parts;
    }

    /** The part's sentences as the app reads them: "start,end,pos,length" within the part, joined by "#". */
    private static String sentences(String text) {
        StringBuilder segments = new StringBuilder();
        java.util.regex.Matcher sentence = java.util.regex.Pattern.compile("[^.!?]+[.!?]*").matcher(text);
        while (sentence.find()) {
            int start = sentence.start();
            while (start < sentence.end() && Character.isWhitespace(text.charAt(start))) start++;
            if (start == sentence.end()) continue;
            if (segments.length() > 0) segments.append('#');
            segments.append(start).append(',').append(sentence.end()).append(",s,").append(sentence.end() - start);
        }
        return segments.toString();
    }
}
