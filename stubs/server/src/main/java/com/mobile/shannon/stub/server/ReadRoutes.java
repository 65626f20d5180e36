// Reading endpoints of the stand-in backend: articles, blogs, poems, samples and briefs from the data set, with likes and collections.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ReadRoutes {

    private ReadRoutes() {}

    static void register(StubServer server) {
        server.route("GET", "discover/read", ReadRoutes::read);
        server.route("GET", "discover/read/v2", ReadRoutes::read);
        server.route("GET", "discover/subtitle", ReadRoutes::subtitles);
        server.route("PUT", "discover/like", request -> {
            DataSet.Read read = find(request, request.query("type"), request.query("id"));
            Account account = request.user();
            Set<Long> likers = likers(request, read);
            synchronized (likers) {
                if (likers.remove(account.id)) return obj("msg", "unlike");
                likers.add(account.id);
                return obj("msg", "like");
            }
        });
        server.route("GET", "discover/action_count", request -> {
            DataSet.Read read = find(request, request.query("type"), request.query("id"));
            Account account = request.userOrNull();
            Set<Long> likers = likers(request, read);
            synchronized (likers) {
                return obj("is_collect", account != null && collected(request, account, read.type, read.id) != null,
                        "is_like", account != null && likers.contains(account.id),
                        "like_count", likers.size(), "collect_count", collectors(request, read), "comment_count", commentCount(request, read), "share_count", 0);
            }
        });
        server.route("POST", "store/createpax", request -> {
            Account account = request.user();
            String discoverType = request.str("discover_type");
            String discoverId = request.str("discover_id");
            String parentText = request.str("parent");
            long parent = parentText == null ? Docs.WORK : Long.parseLong(parentText);
            if (discoverType != null && discoverId != null) {
                find(request, discoverType, discoverId);
                Docs.Doc collected = collected(request, account, discoverType, discoverId);
                if (collected != null) return obj("pax_id", collected.id);
            }
            Docs.Doc doc = request.server.docs.create(account, discoverType != null ? discoverType : "delta", parent, request.str("name"), null);
            synchronized (request.server.docs) {
                doc.discoverType = discoverType;
                doc.discoverId = discoverId;
            }
            return obj("pax_id", doc.id);
        });
        registerSamples(server);
        registerBriefs(server);
    }

    /** Sample essays: read as the PC page gives them, and copied into a new document of the caller's. */
    private static void registerSamples(StubServer server) {
        server.route("GET", "discover/pc_read", request -> {
            DataSet.Read read = find(request, request.query("type"), request.query("id"));
            Account account = request.userOrNull();
            Docs.Doc collected = account == null ? null : collected(request, account, read.type, read.id);
            StringBuilder content = new StringBuilder();
            for (String paragraph : read.paragraphs) content.append("<p>").append(paragraph).append("</p>");
            Set<Long> likers = likers(request, read);
            synchronized (likers) {
                return obj(
                        "id", read.id,
                        "content", content.toString(),
                        "contributor", read.author,
                        "footer", read.author == null ? null : "— " + read.author,
                        "language", "en",
                        "parent", collected == null ? 0 : collected.parent,
                        "collect_id", collected == null ? null : collected.id,
                        "title_en", read.title,
                        "title_zh", read.title,
                        "like_count", likers.size(),
                        "is_like", account != null && likers.contains(account.id),
                        "comment_count", commentCount(request, read));
            }
        });
        // The new document holds the sample's paragraphs as a Quill delta, named after the sample.
        server.route("POST", "store/applySampleToDoc", request -> {
            Account account = request.user();
            DataSet.Read read = find(request, "sample", request.str("sample_id"));
            String parentText = request.str("parent_id");
            long parent = parentText == null ? Docs.WORK : Long.parseLong(parentText);
            if (parent > 0) request.server.docs.folder(account, parent);
            StringBuilder text = new StringBuilder();
            for (String paragraph : read.paragraphs) text.append(paragraph).append('\n');
            String delta = request.server.gson.toJson(obj("ops", List.of(obj("insert", text.toString()))));
            Docs.Doc doc = request.server.docs.create(account, "delta", parent, read.title, delta);
            return obj("pax_id", doc.id);
        });
    }

    /** The brief-reading card flow: the reads of one type, the asked one first, ten a page, with their counts. */
    private static void registerBriefs(StubServer server) {
        server.route("GET", "discover/mobile_stream", request -> {
            String type = request.query("discover_type");
            String first = request.query("discover_id");
            if (type == null) throw ApiError.badRequest(4001, "The type is missing");
            List<DataSet.Read> flow = new ArrayList<>();
            for (DataSet.Read read : request.server.data.reads) if (read.type.equals(type)) flow.add(read);
            for (int i = 0; first != null && i < flow.size(); i++) {
                if (flow.get(i).id.equals(first)) {
                    Collections.rotate(flow, -i);
                    break;
                }
            }
            Account account = request.userOrNull();
            List<Object> cards = new ArrayList<>();
            for (DataSet.Read read : flow.stream().skip(request.queryLong("page", 0) * 10).limit(10).toList()) {
                Docs.Doc collected = account == null ? null : collected(request, account, read.type, read.id);
                Set<Long> likers = likers(request, read);
                synchronized (likers) {
                    cards.add(obj(
                            "type", read.type,
                            "id", read.id,
                            "title", read.title,
                            "content", String.join("\n", read.paragraphs),
                            "author", read.author,
                            "collect_id", collected == null ? null : collected.id,
                            "collection", collectors(request, read),
                            "is_like", account != null && likers.contains(account.id),
                            "like", likers.size(),
                            "share", 0));
                }
            }
            return cards;
        });
    }

    /** The read as the app's ReadResponse: a title node, the author, and one text node a paragraph. */
    private static Object read(Request request) {
        DataSet.Read read = find(request, request.query("type"), request.query("id"));
        Account account = request.userOrNull();
        if (account != null) DiscoverRoutes.recordRead(request.server, account.id, read);
        List<Object> nodes = new ArrayList<>();
        nodes.add(obj("type", "title", "content", read.title));
        if (read.author != null) nodes.add(obj("type", "info_view", "author", read.author, "content", read.author));
        for (String paragraph : read.paragraphs) nodes.add(obj("type", "english_click_text", "content", paragraph));
        Docs.Doc collected = account == null ? null : collected(request, account, read.type, read.id);
        Set<Long> likers = likers(request, read);
        synchronized (likers) {
            return obj(
                    "share_url", request.url("share/" + read.type + "/" + read.id),
                    "nodes", nodes,
                    "parent", collected == null ? 0 : collected.parent,
                    "collect_id", collected == null ? null : collected.id,
                    "like_count", likers.size(),
                    "is_like", account != null && likers.contains(account.id),
                    "comment_count", commentCount(request, read),
                    "collect_count", collectors(request, read),
                    "share_count", 0);
        }
    }

    /** How long a subtitle line shows for each of its words, in milliseconds. */
    private static final long MS_A_WORD = 400;

    /**
     * The subtitles of an audio or video: one line a paragraph, one after another, each as long
     * as its words take; with set_segment, each word's place in its line for tapping.
     */
    private static Object subtitles(Request request) {
        DataSet.Read read = find(request, request.query("type"), request.query("id"));
        boolean segments = "true".equals(request.query("set_segment"));
        List<Object> lines = new ArrayList<>();
        long start = 0;
        for (String line : read.paragraphs) {
            List<Object> words = new ArrayList<>();
            java.util.regex.Matcher word = java.util.regex.Pattern.compile("[A-Za-z']+").matcher(line);
            while (word.find()) words.add(obj("start", word.start(), "end", word.end(), "content", word.group()));
            long end = start + words.size() * MS_A_WORD;
            lines.add(obj("start", start, "end", end, "content", line,
                    "word_segmentation", segments ? words : null,
                    "sentence_segmentation", segments ? List.of(obj("start", 0, "end", line.length(), "content", line)) : null,
                    "phrase_segmentation", segments ? List.of() : null));
            start = end;
        }
        return obj("subtitle_list", lines, "en_label", List.of());
    }

    static DataSet.Read find(Request request, String type, String id) {
        if (type == null || id == null) throw ApiError.badRequest(4001, "The type or id is missing");
        for (DataSet.Read read : request.server.data.reads) {
            if (read.type.equals(type) && read.id.equals(id)) return read;
        }
        // A poem of the poems list (poems.json) is read by its id.
        for (DataSet.Read read : request.server.poems) {
            if (read.type.equals(type) && read.id.equals(id)) return read;
        }
        // A book of the catalogue is liked, shelved and counted as a read is.
        if (type.equals("book")) {
            DataSet.Read read = new DataSet.Read();
            read.type = type;
            read.id = BookRoutes.find(request, id).id;
            return read;
        }
        throw new ApiError(404, 4040, "No such " + type + ": " + id);
    }

    private static Set<Long> likers(Request request, DataSet.Read read) {
        Map<String, Set<Long>> likes = request.server.likes;
        synchronized (likes) {
            return likes.computeIfAbsent(read.type + "_" + read.id, key -> new LinkedHashSet<>());
        }
    }

    /** The caller's copy of the read in a folder other than the trash, or null. */
    private static Docs.Doc collected(Request request, Account account, String type, String id) {
        synchronized (request.server.docs) {
            for (Docs.Doc doc : request.server.docs.all(account)) {
                if (type.equals(doc.discoverType) && id.equals(doc.discoverId) && doc.parent != Docs.TRASH) return doc;
            }
        }
        return null;
    }

    /** How many comments are on the read, as its comment list counts them. */
    private static int commentCount(Request request, DataSet.Read read) {
        return request.server.comments.onRead(read.type, read.id).size();
    }

    /** How many accounts hold the read in their collection. */
    private static int collectors(Request request, DataSet.Read read) {
        return request.server.docs.countDiscover(read.type, read.id);
    }
}
