// Read-mark endpoints of the stand-in backend: highlights, thoughts, questions and bookmarks in a text, their threads and export.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class ReadMarkRoutes {

    private ReadMarkRoutes() {}

    /** A mark of one account on a passage of a read: "thought", "question", "highlight" or "bookmark". */
    static final class Mark {
        final int id;
        final long owner;
        final String type;
        final String readId, readType, title;
        String content;
        final String origin;
        final int listPosition, start, end;
        boolean open;
        /** The comment that starts the mark's thread once it is public, else 0. */
        int commentId;
        final long createTime = Docs.now();

        Mark(int id, long owner, String type, String readId, String readType, String title, String content, String origin,
             int listPosition, int start, int end) {
            this.id = id;
            this.owner = owner;
            this.type = type;
            this.readId = readId;
            this.readType = readType;
            this.title = title;
            this.content = content;
            this.origin = origin;
            this.listPosition = listPosition;
            this.start = start;
            this.end = end;
        }

        boolean visibleTo(Account viewer) {
            return (viewer != null && owner == viewer.id) || open;
        }
    }

    /** Every mark, by id; its lock guards them all. */
    static final class Marks {
        private int nextId = 1;
        private final Map<Integer, Mark> byId = new LinkedHashMap<>();

        synchronized Mark add(long owner, String type, String readId, String readType, String title, String content, String origin,
                              int listPosition, int start, int end) {
            Mark mark = new Mark(nextId++, owner, type, readId, readType, title, content, origin, listPosition, start, end);
            byId.put(mark.id, mark);
            return mark;
        }

        synchronized Mark get(int id) {
            Mark mark = byId.get(id);
            if (mark == null) throw ApiError.badRequest(4040, "No such mark: " + id);
            return mark;
        }

        synchronized Mark own(Account account, int id) {
            Mark mark = get(id);
            if (mark.owner != account.id) throw new ApiError(403, 4030, "Not your mark: " + id);
            return mark;
        }

        /** The marks that hold, newest first. */
        synchronized List<Mark> where(Predicate<Mark> test) {
            List<Mark> list = new ArrayList<>();
            for (Mark m : byId.values()) if (test.test(m)) list.add(0, m);
            return list;
        }

        synchronized void remove(Mark mark) {
            byId.remove(mark.id);
        }

        synchronized Mark byComment(int commentId) {
            for (Mark m : byId.values()) if (commentId != 0 && m.commentId == commentId) return m;
            return null;
        }
    }

    static void register(StubServer server) {
        server.route("POST", "readmark/createV2", request -> {
            Account account = request.user();
            String type = request.str("type") == null ? "thought" : request.str("type");
            String readId = request.str("read_id"), readType = request.str("read_type");
            // A question may stand on its own, asked from My Q&A with no passage of a read.
            if (readId == null || readId.isBlank()) {
                if (!type.equals("question")) throw ApiError.badRequest(4001, "The read_id is missing");
                readId = "";
            }
            boolean text = type.equals("thought") || type.equals("question");
            String content = request.str("mark_content");
            if (text && (content == null || content.isBlank())) throw ApiError.badRequest(4001, "The " + type + " is empty");
            Mark mark = request.server.marks.add(account.id, type, readId, readType, request.str("title"), content, request.str("origin_content"),
                    number(request.str("list_position")), number(request.str("start_index")), number(request.str("end_index")));
            if (text && "true".equals(request.str("is_open"))) open(request, mark, true);
            return obj("mark_id", mark.id);
        });
        server.route("PUT", "readmark/modify", request -> {
            Mark mark = request.server.marks.own(request.user(), CommentRoutes.intField(request, "mark_id"));
            synchronized (request.server.marks) {
                mark.content = request.str("new_content");
            }
            return obj("msg", "success");
        });
        server.route("PUT", "readmark/open", request -> {
            Mark mark = request.server.marks.own(request.user(), (int) request.queryLong("mark_id", 0));
            open(request, mark, "true".equals(request.query("open")));
            return obj("msg", "success");
        });
        server.route("DELETE", "readmark/delete", request -> {
            Mark mark = request.server.marks.own(request.user(), (int) request.queryLong("mark_id", 0));
            request.server.marks.remove(mark);
            return obj("msg", "success");
        });
        server.route("DELETE", "readmark/deleteByFilter", request -> {
            Account account = request.user();
            Predicate<Mark> test = inRead(request, account, "my");
            for (Mark m : request.server.marks.where(test)) request.server.marks.remove(m);
            return obj("msg", "success");
        });
        server.route("GET", "readmark/queryMarkList", request -> {
            Account viewer = request.userOrNull();
            String type = request.query("type") == null ? "thought" : request.query("type");
            String search = request.query("search_content") == null ? "" : request.query("search_content").toLowerCase(Locale.ROOT);
            Predicate<Mark> test = inRead(request, viewer, request.query("filter"));
            List<Mark> all = request.server.marks.where(test.and(m -> m.type.equals(type)
                    && (search.isEmpty() || contains(m.content, search) || contains(m.origin, search) || contains(m.title, search))));
            List<Object> marks = new ArrayList<>();
            for (Mark m : page(request, all)) marks.add(json(request, m, viewer));
            return obj("total", all.size(), "marks", marks);
        });
        server.route("GET", "readmark/queryMarkTotal", request -> {
            Account viewer = request.userOrNull();
            List<Mark> all = request.server.marks.where(inRead(request, viewer, request.query("filter")));
            return obj("thought", count(all, "thought"), "question", count(all, "question"), "highlight", count(all, "highlight"));
        });
        server.route("GET", "readmark/queryMarkClauses", request -> {
            Account viewer = request.userOrNull();
            List<Mark> all = request.server.marks.where(inRead(request, viewer, "all"));
            Map<String, Map<String, Object>> clauses = new LinkedHashMap<>();
            for (Mark m : all) {
                if (!m.type.equals("highlight") && !m.type.equals("bookmark") && m.owner != (viewer == null ? -1 : viewer.id) && !m.open) continue;
                String kind = m.type.equals("highlight") || m.type.equals("bookmark") ? m.type
                        : (viewer != null && m.owner == viewer.id ? "my_" : "other_") + m.type;
                Map<String, Object> clause = clauses.computeIfAbsent(m.listPosition + ":" + m.start + ":" + m.end, key ->
                        obj("count", 0, "start_idx", m.start, "end_idx", m.end, "type", "", "list_position", m.listPosition));
                clause.put("count", (int) clause.get("count") + 1);
                String types = (String) clause.get("type");
                if (!types.contains(kind)) clause.put("type", types.isEmpty() ? kind : types + "," + kind);
            }
            return obj("thought", count(all, "thought"), "question", count(all, "question"), "clauses", new ArrayList<>(clauses.values()));
        });
        server.route("GET", "readmark/readmarkInfo", request -> {
            Account viewer = request.userOrNull();
            Mark mark = request.server.marks.get((int) request.queryLong("mark_id", 0));
            if (!mark.visibleTo(viewer)) throw ApiError.badRequest(4040, "No such mark: " + mark.id);
            return detail(request, mark, viewer);
        });
        server.route("GET", "readmark/openMarkReply", request -> {
            Account viewer = request.userOrNull();
            CommentRoutes.Comment root = request.server.comments.get((int) request.queryLong("comment_id", 0));
            return replies(request, request.server.comments.replies(root.root), viewer);
        });
        server.route("GET", "readmark/queryReadMarkReplyList", request -> {
            Account account = request.user();
            List<CommentRoutes.Comment> all = new ArrayList<>();
            for (Mark m : request.server.marks.where(m -> m.type.equals("question") && m.commentId != 0 && m.visibleTo(account))) {
                for (CommentRoutes.Comment c : request.server.comments.replies(m.commentId)) if (c.owner == account.id) all.add(c);
            }
            all.sort(Comparator.comparingInt((CommentRoutes.Comment c) -> c.id).reversed());
            List<CommentRoutes.Comment> shown = page(request, all);
            List<Map<String, Object>> answers = replies(request, shown, account);
            // The row of an answer opens its question, by the id.
            for (int i = 0; i < shown.size(); i++) answers.get(i).put("id", request.server.marks.byComment(shown.get(i).root).id);
            return answers;
        });
        server.route("GET", "readmark/queryFeaturedThoughtList", request -> {
            Account viewer = request.userOrNull();
            List<Mark> all = request.server.marks.where(m -> m.open && m.type.equals("thought"));
            all.sort(Comparator.comparingInt((Mark m) -> request.server.comments.likeCount(request.server.comments.get(m.commentId))).reversed());
            List<Object> list = new ArrayList<>();
            for (Mark m : page(request, all)) list.add(json(request, m, viewer));
            return list;
        });
        server.route("GET", "readmark/queryByUID", request -> {
            Account viewer = request.userOrNull();
            long uid = request.queryLong("uid", 0);
            List<Object> list = new ArrayList<>();
            for (Mark m : page(request, request.server.marks.where(m -> m.owner == uid && m.visibleTo(viewer)
                    && (m.type.equals("thought") || m.type.equals("question"))))) list.add(json(request, m, viewer));
            return list;
        });
        server.route("GET", "readmark/queryQAList", request -> {
            Account viewer = request.userOrNull();
            List<Mark> all = request.server.marks.where(m -> m.type.equals("question") && m.visibleTo(viewer));
            List<Object> marks = new ArrayList<>();
            for (Mark m : page(request, all)) marks.add(json(request, m, viewer));
            return obj("total", all.size(), "marks", marks);
        });
        server.route("DELETE", "readmark/deleteMarkReply", request -> {
            Account account = request.user();
            CommentRoutes.Comment reply = request.server.comments.get((int) request.queryLong("reply_id", 0));
            if (reply.owner != account.id) throw new ApiError(403, 4030, "Only its writer may delete a reply");
            request.server.comments.delete(reply);
            return obj("msg", "success");
        });
        server.route("POST", "readmark/toDoc", request -> {
            Account account = request.user();
            String readId = request.str("read_id"), readType = request.str("read_type");
            List<Mark> thoughts = request.server.marks.where(m -> m.owner == account.id && m.type.equals("thought")
                    && m.readId.equals(readId) && (readType == null || readType.equals(m.readType)));
            if (thoughts.isEmpty()) throw ApiError.badRequest(4001, "There are no thoughts to export");
            String title = thoughts.get(0).title == null || thoughts.get(0).title.isBlank() ? readId : thoughts.get(0).title;
            StringBuilder text = new StringBuilder();
            for (int i = thoughts.size() - 1; i >= 0; i--) {
                Mark m = thoughts.get(i);
                if (m.origin != null && !m.origin.isBlank()) text.append("> ").append(m.origin).append('\n');
                text.append(m.content).append("\n\n");
            }
            Map<String, Object> delta = obj("ops", List.of(obj("insert", text.toString())));
            Docs.Doc doc = request.server.docs.create(account, "delta", Docs.WORK, title, request.server.gson.toJson(delta));
            return obj("paxID", doc.id);
        });
    }

    /** Makes the mark public, with a thread for its replies and likes, or private again. */
    private static void open(Request request, Mark mark, boolean open) {
        synchronized (request.server.marks) {
            mark.open = open;
            if (open && mark.commentId == 0) {
                CommentRoutes.Comment thread = request.server.comments.add(mark.owner, mark.content, mark.readType, mark.readId, 0, 0);
                synchronized (request.server.comments) {
                    thread.markId = mark.id;
                }
                mark.commentId = thread.id;
            }
        }
    }

    /**
     * The marks of the read (or of every read when read_id is empty) that the filter lets the
     * viewer see: "my" the viewer's own, any other the own and the public ones; a passage given by
     * list_position, start_idx and end_idx keeps the marks that overlap it.
     */
    private static Predicate<Mark> inRead(Request request, Account viewer, String filter) {
        String readId = request.query("read_id"), readType = request.query("read_type");
        String position = request.query("list_position"), from = request.query("start_idx"), to = request.query("end_idx");
        long me = viewer == null ? -1 : viewer.id;
        return m -> (readId == null || readId.isEmpty() || (m.readId.equals(readId) && (readType == null || readType.isEmpty() || readType.equals(m.readType))))
                && ("my".equals(filter) ? m.owner == me : m.owner == me || m.open)
                && (position == null || m.listPosition == number(position))
                && (from == null || m.end > number(from) || m.start == number(from))
                && (to == null || m.start < number(to));
    }

    /** The mark as the app's ReadMark. */
    private static Map<String, Object> json(Request request, Mark m, Account viewer) {
        Map<String, Object> json = obj(
                "type", m.type, "id", m.id, "read_id", m.readId, "read_type", m.readType,
                "mark_content", m.content, "origin_content", m.origin, "title", m.title,
                "list_position", m.listPosition, "start_idx", m.start, "end_idx", m.end,
                "is_open", m.open, "created_time", m.createTime, "comment_id", m.commentId);
        json.putAll(social(request, m, viewer));
        return json;
    }

    /** The writer, likes and replies of the mark, under the names ReadMark and ReadMarkDetail share. */
    private static Map<String, Object> social(Request request, Mark m, Account viewer) {
        Account writer = request.server.store.byId(m.owner);
        CommentRoutes.Comments comments = request.server.comments;
        CommentRoutes.Comment thread = m.commentId == 0 ? null : comments.get(m.commentId);
        List<CommentRoutes.Comment> replies = thread == null ? List.of() : comments.replies(thread.id);
        return obj(
                "uid", m.owner, "username", writer.username,
                "figure_url", writer.figureUrl(request),
                "like_count", thread == null ? 0 : comments.likeCount(thread),
                "is_like", thread != null && comments.likes(thread, viewer),
                "reply_count", replies.size(),
                "reply_list", replies(request, replies, viewer));
    }

    /** The mark as the app's ReadMarkDetail, with the read it was made in. */
    private static Map<String, Object> detail(Request request, Mark m, Account viewer) {
        DataSet.Read read = null;
        for (DataSet.Read r : request.server.data.reads) if (r.type.equals(m.readType) && r.id.equals(m.readId)) read = r;
        Map<String, Object> json = obj(
                "id", m.id, "type", m.type, "is_open", m.open, "created_time", m.createTime, "comment_id", m.commentId,
                "discover_type", m.readType,
                "discover", obj("id", m.readId, "type", m.readType, "title_en", read == null ? m.title : read.title,
                        "author_en", read == null ? null : read.author),
                "mark_content", m.content, "origin_content", m.origin);
        json.putAll(social(request, m, viewer));
        return json;
    }

    /** Replies as the app's ReadMarkReply: id and comment_id are both the reply's comment. */
    private static List<Map<String, Object>> replies(Request request, List<CommentRoutes.Comment> replies, Account viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (CommentRoutes.Comment c : replies) {
            Map<String, Object> entity = CommentRoutes.entity(request, c, viewer);
            list.add(obj("id", c.id, "comment_id", c.id, "content", c.content, "uid", c.owner, "username", entity.get("username"),
                    "figure_url", entity.get("figure_url"), "created_time", c.createTime,
                    "like_count", entity.get("like_count"), "is_like", entity.get("is_like")));
        }
        return list;
    }

    private static <T> List<T> page(Request request, List<T> all) {
        return CommentRoutes.page(all, (int) request.queryLong("start", 0), (int) request.queryLong("limit", 20));
    }

    private static int count(List<Mark> marks, String type) {
        return (int) marks.stream().filter(m -> m.type.equals(type)).count();
    }

    private static boolean contains(String text, String lowerCaseWord) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerCaseWord);
    }

    private static int number(String value) {
        try {
            return value == null ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(4001, "Not a number: " + value);
        }
    }
}
