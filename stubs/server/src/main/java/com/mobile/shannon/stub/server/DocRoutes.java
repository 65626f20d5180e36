// Document endpoints of the stand-in backend (the app's DocApi): my works, folders, trash, tags, passwords, histories, sync.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class DocRoutes {

    /** The length of the text a document's list entry shows. */
    private static final int PREVIEW_LENGTH = 100;
    /** How many of a document's newest versions an account without membership opens; every account here is one. */
    private static final int FREE_HISTORIES = 5;

    /** The types of PaxDocType that store/uploadpax keeps as a file, by their numbers, and what they are served as. */
    private static final Map<String, String> FILE_TYPE_IDS = Map.of("3", "image", "4", "pdf", "5", "html", "7", "txt");
    private static final Map<String, String> FILE_TYPES = Map.of("image", "image/*", "pdf", "application/pdf",
            "html", "text/html;charset=UTF-8", "txt", "text/plain;charset=UTF-8");

    private DocRoutes() {}

    static void register(StubServer server) {
        server.route("GET", "store/getUsn", request -> obj("update_count", docs(request).usn(request.user())));
        server.route("POST", "store/doc", request -> {
            Account account = request.user();
            Docs.Doc doc = docs(request).create(account, "delta", parent(request, "parent"), request.str("name"), request.str("content"));
            return obj("pax_id", doc.id, "update_count", doc.usn);
        });
        server.route("PUT", "store/doc", request -> {
            Docs.Doc doc = doc(request, request.json().get("pax_id").getAsLong());
            String usn = request.str("usn");
            boolean conflict = usn != null && Long.parseLong(usn) >= 0 && Long.parseLong(usn) < doc.usn;
            docs(request).setContent(doc, request.str("name"), request.str("content"));
            return obj("update_count", doc.usn, "conflict", conflict);
        });
        server.route("GET", "store/getDelta", request -> {
            Docs.Doc doc = doc(request, request.queryLong("pax_id", 0));
            return obj("parent", doc.parent, "name", doc.name, "content", doc.content == null ? "" : doc.content,
                    "usn", doc.usn, "create_time", doc.createTime, "update_time", doc.updateTime);
        });
        server.route("GET", "store/fileMeta", request -> paxDoc(request, doc(request, request.queryLong("pax_id", 0))));
        server.route("POST", "store/renameFile", request -> {
            Docs.Doc doc = doc(request, request.json().get("pax_id").getAsLong());
            String name = request.str("name");
            if (name == null || name.isBlank()) throw ApiError.badRequest(4001, "The name is missing");
            doc.name = name;
            return docs(request).touch(doc);
        });
        server.route("POST", "store/moveFile", request -> {
            long to = parent(request, "move_to");
            for (Docs.Doc doc : docs(request, ids(request))) docs(request).move(doc, to);
            return obj("msg", "Moved");
        });
        server.route("POST", "store/deleteFile", request -> {
            for (Docs.Doc doc : docs(request, ids(request))) docs(request).trash(doc);
            return obj("msg", "Moved to the trash");
        });
        server.route("POST", "store/recoverFile", request -> {
            for (Docs.Doc doc : docs(request, ids(request))) docs(request).restore(doc);
            return obj("msg", "Restored");
        });
        server.route("POST", "store/deleteFileFromTrash", request -> {
            for (Docs.Doc doc : docs(request, ids(request))) {
                if (doc.parent != Docs.TRASH) throw ApiError.badRequest(4001, "Not in the trash: " + doc.id);
                docs(request).delete(doc);
            }
            return obj("msg", "Deleted");
        });
        // Empties the trash of what was there at the given time (seconds); later arrivals stay.
        server.route("DELETE", "store/clearTrashBin", request -> {
            Account account = request.user();
            long before = request.queryLong("update_time", Long.MAX_VALUE);
            for (Docs.Doc doc : docs(request).children(account, Docs.TRASH, false)) {
                if (doc.updateTime <= before) docs(request).delete(doc);
            }
            return obj("update_count", docs(request).usn(account));
        });
        server.route("POST", "store/folder", request -> {
            String name = request.str("name");
            if (name == null || name.isBlank()) throw ApiError.badRequest(4001, "The name is missing");
            Docs.Doc folder = docs(request).create(request.user(), "folder", parent(request, "parent"), name, null);
            String cover = request.str("cover_id");
            folder.coverId = cover == null ? null : Integer.valueOf(cover);
            return obj("pax_id", folder.id);
        });
        server.route("PUT", "store/folder_cover", request -> {
            Docs.Doc folder = docs(request).folder(request.user(), request.queryLong("pax_id", 0));
            folder.coverId = (int) request.queryLong("cover_id", 0);
            docs(request).touch(folder);
            return coverUrl(request, folder.coverId);
        });
        server.route("PUT", "store/lockPax", request -> {
            Account account = request.user();
            Docs.Doc doc = doc(request, request.json().get("pax_id").getAsLong());
            // The app opens the document password screen on 4004.
            if (docs(request).password(account) == null) throw ApiError.badRequest(4004, "Set a document password first");
            doc.lock = request.json().get("is_lock").getAsBoolean();
            docs(request).touch(doc);
            return obj("msg", doc.lock ? "Locked" : "Unlocked");
        });
        server.route("POST", "store/paxPassword", request -> {
            String password = request.str("password");
            if (password == null || password.isBlank()) throw ApiError.badRequest(4001, "The password is missing");
            docs(request).setPassword(request.user(), password);
            return obj("msg", "The document password was set");
        });
        server.route("GET", "store/paxPassword", request -> {
            String password = docs(request).password(request.user());
            return obj("verify", password != null && password.equals(request.query("password")));
        });
        // Sharing gives a document a public link; closing it makes the link lead nowhere.
        server.route("PUT", "share/open", request -> {
            Docs.Doc doc = doc(request, request.queryLong("pax_id", 0));
            if (doc.isFolder()) throw ApiError.badRequest(4001, "A folder can't be shared");
            if (doc.shareCode == null) doc.shareCode = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            docs(request).touch(doc);
            return obj("url", shareUrl(request, doc));
        });
        server.route("PUT", "share/close", request -> {
            Docs.Doc doc = doc(request, request.queryLong("pax_id", 0));
            doc.shareCode = null;
            docs(request).touch(doc);
            return obj("msg", "Sharing stopped");
        });
        // The public page of a shared document, open to anyone with its link.
        server.route("GET", "share/doc", request -> {
            Docs.Doc doc = docs(request).shared(request.query("code"));
            if (doc == null) throw ApiError.badRequest(4040, "This link is not shared");
            return obj("name", doc.name, "text", plainText(doc.content));
        });
        server.route("GET", "store/files", request -> files(request, false));
        server.route("GET", "store/files/v2", request -> files(request, true));
        server.route("GET", "store/file_info", request -> {
            Account account = request.user();
            long id = request.queryLong("pax_id", Docs.WORK);
            if (id > 0) docs(request).get(account, id);
            int files = 0, folders = 0, length = 0;
            for (Docs.Doc doc : docs(request).children(account, id, true)) {
                if (doc.isFolder()) folders++; else files++;
                length += plainText(doc.content).length();
            }
            if (id > 0 && !docs(request).get(account, id).isFolder()) {
                files = 1;
                length = plainText(docs(request).get(account, id).content).length();
            }
            return obj("file_num", files, "folder_num", folders, "text_length", length);
        });
        server.route("GET", "store/fileHistories", request -> {
            Docs.Doc doc = doc(request, request.queryLong("pax_id", 0));
            List<Object> list = new ArrayList<>();
            for (Docs.History h : docs(request).histories(doc)) {
                list.add(obj("id", h.id, "pax_id", h.docId, "name", h.name, "size", h.content.length(),
                        "create_time", h.createTime, "parent", h.parent, "desc", preview(h.content),
                        "auto_save", true, "source", "mobile", "enable", list.size() < FREE_HISTORIES));
            }
            return list;
        });
        server.route("POST", "store/newFileFromHistory", request -> {
            Account account = request.user();
            Docs.History h = docs(request).history(account, request.json().get("id").getAsInt());
            if (docs(request).histories(docs(request).get(account, h.docId)).indexOf(h) >= FREE_HISTORIES) {
                throw new ApiError(403, 403, "Older versions need a membership");
            }
            docs(request).create(account, "delta", Docs.WORK, h.name, h.content);
            return obj("msg", "A new document was made from the version");
        });
        server.route("POST", "store/copyFile", request -> {
            Account account = request.user();
            Docs.Doc doc = doc(request, request.json().get("pax_id").getAsLong());
            if (doc.isFolder()) throw ApiError.badRequest(4001, "A folder can't be copied");
            Docs.Doc copy = docs(request).create(account, doc.type, doc.parent, doc.name, doc.content);
            copy.tags.addAll(doc.tags);
            return obj("msg", "Copied");
        });
        // A text or Markdown file, or a Word document, becomes a new document named after the file.
        server.route("POST", "store/fileToDoc", request -> importFile(request, false));
        server.route("POST", "store/docxToDoc", request -> importFile(request, true));
        server.route("POST", "store/uploadpax", DocRoutes::uploadFile);
        // The stand-in reaches no web page: the new html file is named after the address and holds it.
        server.route("POST", "store/importHtml", request -> {
            Account account = request.user();
            java.net.URI uri;
            try {
                uri = new java.net.URI(String.valueOf(request.str("url")).trim());
            } catch (java.net.URISyntaxException e) {
                throw ApiError.badRequest(4001, "Not a web address");
            }
            if (uri.getHost() == null || !List.of("http", "https").contains(String.valueOf(uri.getScheme()).toLowerCase(Locale.ROOT))) {
                throw ApiError.badRequest(4001, "Not a web address");
            }
            String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
            String name = uri.getHost() + path;
            docs(request).create(account, "html", parent(request, "parent_id"), name, uri.toString());
            return obj("msg", "The page is saved");
        });
        // A text collected while reading: named after where it came from, or its first words.
        server.route("POST", "store/textToGoodread", request -> {
            Account account = request.user();
            String text = request.str("text");
            if (text == null || text.isBlank()) throw ApiError.badRequest(4001, "The text is missing");
            String source = request.str("source");
            String name = source == null || source.isBlank() ? String.join(" ", AiRoutes.words(text).stream().limit(5).toList()) : source.trim();
            docs(request).create(account, "delta", parent(request, "parent_id"), name,
                    delta(request, source == null || source.isBlank() ? text : text + "\n" + source.trim()));
            return obj("msg", "The text is collected");
        });
        server.route("GET", "files/store/*", request -> {
            Docs.Doc doc = docs(request).byId(Long.parseLong(request.path.substring("files/store/".length())));
            if (doc == null || doc.data == null) throw new ApiError(404, 404, "No such file: " + request.path);
            return new StubServer.Raw(FILE_TYPES.get(doc.type), doc.data);
        });
        server.route("GET", "store/tags", request -> {
            Set<String> tags = new LinkedHashSet<>();
            for (Docs.Doc doc : docs(request).all(request.user())) tags.addAll(doc.tags);
            return new ArrayList<>(tags);
        });
        server.route("POST", "store/tag", request -> {
            Docs.Doc doc = doc(request, request.json().get("pax_id").getAsLong());
            String tag = request.str("tag");
            if (tag == null || tag.isBlank()) throw ApiError.badRequest(4001, "The tag is missing");
            doc.tags.add(tag.trim());
            docs(request).touch(doc);
            return obj("msg", "Tagged");
        });
        // Without pax_id the tag goes from every document.
        server.route("DELETE", "store/tag", request -> {
            Account account = request.user();
            String tag = request.query("tag");
            String id = request.query("pax_id");
            List<Docs.Doc> list = id == null ? docs(request).all(account) : List.of(doc(request, request.queryLong("pax_id", 0)));
            for (Docs.Doc doc : list) {
                if (doc.tags.remove(tag)) docs(request).touch(doc);
            }
            return obj("msg", "The tag was removed");
        });
    }

    private static Object importFile(Request request, boolean word) {
        Account account = request.user();
        Map<String, Request.Part> parts = request.parts();
        Request.Part file = parts.get("file");
        if (file == null || file.filename() == null) throw ApiError.badRequest(4001, "The file is missing");
        Request.Part parentPart = parts.get("parent");
        long parent = parentPart == null ? Docs.WORK : Long.parseLong(parentPart.text().trim());
        if (parent > 0) docs(request).folder(account, parent);
        String content = word ? wordText(file.data()) : file.text();
        String name = file.filename();
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        Docs.Doc doc = docs(request).create(account, "delta", parent, name, content);
        return obj("pax_id", doc.id);
    }

    /** A file kept as it came, under the type the app names by its number; its bytes are served under files/store/. */
    private static Object uploadFile(Request request) {
        Account account = request.user();
        Map<String, Request.Part> parts = request.parts();
        Request.Part file = parts.get("file");
        Request.Part typePart = parts.get("type");
        String type = typePart == null ? null : FILE_TYPE_IDS.get(typePart.text().trim());
        if (file == null || file.filename() == null) throw ApiError.badRequest(4001, "The file is missing");
        if (type == null) throw ApiError.badRequest(4001, "Not a file type that is kept as it is");
        Request.Part parentPart = parts.get("parent");
        long parent = parentPart == null ? Docs.WORK : Long.parseLong(parentPart.text().trim());
        Request.Part namePart = parts.get("name");
        // A text keeps its words, a part a paragraph, for reading.
        String content = type.equals("txt") ? file.text() : null;
        Docs.Doc doc = docs(request).create(account, type, parent, namePart == null ? file.filename() : namePart.text(), content);
        synchronized (docs(request)) {
            doc.data = file.data();
        }
        return obj("pax_id", doc.id, "part_num", content == null ? null : Math.max(1, content.lines().filter(l -> !l.isBlank()).count()));
    }

    /** The paragraphs of a .docx file (a zip whose word/document.xml holds w:p paragraphs of w:t runs). */
    static String wordText(byte[] docx) {
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(docx))) {
            for (java.util.zip.ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.getName().equals("word/document.xml")) continue;
                String xml = new String(zip.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                StringBuilder text = new StringBuilder();
                for (String paragraph : xml.split("</w:p>")) {
                    java.util.regex.Matcher run = java.util.regex.Pattern.compile("<w:t(?: [^>]*)?>([^<]*)</w:t>").matcher(paragraph);
                    StringBuilder line = new StringBuilder();
                    while (run.find()) line.append(run.group(1));
                    if (paragraph.contains("<w:p")) text.append(unescape(line.toString())).append('\n');
                }
                return text.toString().trim();
            }
        } catch (java.io.IOException e) {
            throw ApiError.badRequest(4001, "The file is not a Word document");
        }
        throw ApiError.badRequest(4001, "The file is not a Word document");
    }

    private static String unescape(String xml) {
        return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** The text as a Quill delta, one paragraph a line. */
    private static String delta(Request request, String text) {
        return request.server.gson.toJson(obj("ops", List.of(obj("insert", text + "\n"))));
    }

    static Docs docs(Request request) {
        return request.server.docs;
    }

    private static Docs.Doc doc(Request request, long id) {
        return docs(request).get(request.user(), id);
    }

    /** A folder's id from the body: one of the fixed folders, or a folder of the caller's. */
    private static long parent(Request request, String field) {
        String value = request.str(field);
        long parent = value == null ? Docs.WORK : Long.parseLong(value);
        if (parent > 0) docs(request).folder(request.user(), parent);
        return parent;
    }

    /** The body's pax_id list. */
    private static List<Long> ids(Request request) {
        JsonElement element = request.json().get("pax_id");
        if (element == null || !element.isJsonArray()) throw ApiError.badRequest(4001, "pax_id is missing");
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : (JsonArray) element) ids.add(e.getAsLong());
        return ids;
    }

    private static List<Docs.Doc> docs(Request request, List<Long> ids) {
        List<Docs.Doc> list = new ArrayList<>();
        for (long id : ids) list.add(doc(request, id));
        return list;
    }

    /**
     * A folder's documents, filtered, sorted and paged. A search by text or tag in my works looks
     * in its folders too, as the app's own search of its saved list does. The sync form (v2 with
     * for_sync) gives every document of the account changed after after_usn, wherever it stands,
     * trash included.
     */
    private static Object files(Request request, boolean v2) {
        Account account = request.user();
        long parent = request.queryLong("parent_id", Docs.WORK);
        if (parent > 0) docs(request).folder(account, parent);
        List<String> types = request.queries("type");
        List<String> excluded = request.queries("exclude_type");
        String tag = request.query("tag");
        String search = request.query("search_content");
        List<Docs.Doc> list;
        if (v2 && "true".equals(request.query("for_sync"))) {
            long after = request.queryLong("after_usn", 0);
            list = docs(request).all(account).stream().filter(d -> d.usn > after).collect(Collectors.toList());
        } else {
            boolean searching = (tag != null && !tag.isBlank()) || (search != null && !search.isBlank());
            boolean recursive = v2 && "true".equals(request.query("is_recursive")) || parent == Docs.WORK && searching;
            list = docs(request).children(account, parent, recursive);
        }
        list = list.stream()
                .filter(d -> types.isEmpty() || types.contains(d.type))
                .filter(d -> !excluded.contains(d.type))
                .filter(d -> tag == null || tag.isBlank() || d.tags.contains(tag))
                .filter(d -> search == null || search.isBlank() || contains(d.name, search) || contains(plainText(d.content), search))
                .collect(Collectors.toList());
        String order = request.query("order_by");
        // The sort keys of the app's file lists; folder_first, doc_first and none sort by the last change too.
        Comparator<Docs.Doc> byName = Comparator.comparing(d -> d.name.toLowerCase(Locale.ROOT));
        Comparator<Docs.Doc> recent = Comparator.comparingLong((Docs.Doc d) -> d.updateTime).thenComparingLong(d -> d.id).reversed();
        Comparator<Docs.Doc> comparator;
        if ("name".equals(order)) {
            comparator = byName;
        } else if ("name_desc".equals(order)) {
            comparator = byName.reversed();
        } else if ("create_time_desc".equals(order)) {
            comparator = Comparator.comparingLong((Docs.Doc d) -> d.createTime).thenComparingLong(d -> d.id).reversed();
        } else if ("time".equals(order) || "time_asc".equals(order)) {
            comparator = recent.reversed();
        } else if ("folder_first".equals(order) || "doc_first".equals(order)) {
            boolean folders = "folder_first".equals(order);
            comparator = Comparator.comparing((Docs.Doc d) -> d.isFolder() != folders).thenComparing(recent);
        } else {
            comparator = recent;
        }
        list.sort(comparator);
        long start = Math.max(0, request.queryLong("start", 0));
        long limit = Math.max(0, request.queryLong("limit", 20));
        return list.stream().skip(start).limit(limit).map(d -> paxDoc(request, d)).collect(Collectors.toList());
    }

    private static boolean contains(String text, String search) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT));
    }

    private static String preview(String content) {
        String text = plainText(content);
        return text.length() <= PREVIEW_LENGTH ? text : text.substring(0, PREVIEW_LENGTH);
    }

    /** The text of a document: a Quill delta ({"ops":[{"insert":...}]}) gives its inserted text; anything else is text already. */
    private static String plainText(String content) {
        if (content == null) return "";
        if (!content.startsWith("{\"ops\":")) return content;
        try {
            StringBuilder text = new StringBuilder();
            for (JsonElement op : JsonParser.parseString(content).getAsJsonObject().getAsJsonArray("ops")) {
                JsonElement insert = op.getAsJsonObject().get("insert");
                if (insert != null && insert.isJsonPrimitive()) text.append(insert.getAsString());
            }
            return text.toString();
        } catch (RuntimeException e) {
            return content;
        }
    }

    /**
     * A document as the app's PaxDocJsonAdapter reads it: type, pax_id, parent_id, metadata, and
     * the path of folders above it, from its fixed folder ("root", as the search list names it)
     * down to the one that holds it. A locked folder locks all below it.
     */
    static Map<String, Object> paxDoc(Request request, Docs.Doc doc) {
        boolean parentLock = false;
        List<Object> path = new ArrayList<>();
        long above = doc.parent;
        while (above > 0) {
            Docs.Doc folder = docs(request).get(request.user(), above);
            parentLock |= folder.lock;
            path.add(0, obj("pax_id", folder.id, "name", folder.name));
            above = folder.parent;
        }
        path.add(0, obj("pax_id", above, "name", "root"));
        Map<String, Object> metadata;
        if (doc.isFolder()) {
            metadata = obj("id", String.valueOf(doc.id), "name", doc.name,
                    "thumbnail", coverUrl(request, doc.coverId), "cover_id", doc.coverId,
                    "usn", doc.usn, "create_time", doc.createTime, "update_time", doc.updateTime,
                    "is_lock", doc.lock, "is_parent_lock", parentLock);
        } else if (doc.discoverType != null) {
            // A read collected from discover: the metadata of its type, as the feed shows it, dated by its collecting.
            metadata = (Map<String, Object>) DiscoverRoutes.content(request, doc.discoverType, doc.discoverId).get("metadata");
            metadata.put("update_time", doc.updateTime);
        } else {
            metadata = obj("id", doc.id, "name", doc.name, "text", preview(doc.content),
                    "tags", new ArrayList<>(doc.tags), "share", doc.shareCode != null, "share_url", shareUrl(request, doc),
                    "file", doc.data == null ? null : request.url("files/store/" + doc.id),
                    "usn", doc.usn, "create_time", doc.createTime, "update_time", doc.updateTime,
                    "is_lock", doc.lock, "is_parent_lock", parentLock);
            // A TXT file is read as a book, whose title the app takes from title_en and title_zh.
            if (doc.type.equals("txt")) {
                metadata.put("title_en", doc.name);
                metadata.put("title_zh", doc.name);
            }
            // A web page imported by its address is opened on that address.
            if (doc.type.equals("html")) metadata.put("url", doc.content);
        }
        return obj("type", doc.type, "pax_id", doc.id, "parent_id", doc.parent, "path", path, "metadata", metadata);
    }

    /** The public link of a shared document; "" while it is not shared. */
    private static String shareUrl(Request request, Docs.Doc doc) {
        return doc.shareCode == null ? "" : request.url("share/doc?code=" + doc.shareCode);
    }

    /** The picture of a folder cover of the data set; the first cover when none was chosen. */
    private static String coverUrl(Request request, Integer coverId) {
        List<DataSet.Cover> covers = request.server.data.folder_covers;
        DataSet.Cover cover = covers.stream().filter(c -> coverId != null && c.id == coverId).findFirst().orElse(covers.get(0));
        return request.url("files/solid/" + cover.color + ".png");
    }
}
