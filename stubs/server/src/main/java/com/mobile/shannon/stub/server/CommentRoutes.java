// Comment endpoints of the stand-in backend: comments on reads, replies, likes and the threads of public thoughts.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CommentRoutes {

    private CommentRoutes() {}

    /** A comment on a read ("<type>", "<id>"), a reply to another comment, or the thread of a public thought. */
    static final class Comment {
        final int id;
        final long owner;
        final String content;
        final String discoverType, discoverId;
        /** The comment replied to, 0 for a comment on the read itself. */
        final int parent;
        /** The comment its thread starts with: itself for a comment on the read. */
        final int root;
        final long createTime = Docs.now();
        /** The thought or question whose thread this comment starts, 0 for others. */
        int markId;
        final Set<Long> likers = new LinkedHashSet<>();

        Comment(int id, long owner, String content, String discoverType, String discoverId, int parent, int root) {
            this.id = id;
            this.owner = owner;
            this.content = content;
            this.discoverType = discoverType;
            this.discoverId = discoverId;
            this.parent = parent;
            this.root = root == 0 ? id : root;
        }
    }

    /** Every comment, by id; its lock guards them all. */
    static final class Comments {
        private int nextId = 1;
        private final Map<Integer, Comment> byId = new LinkedHashMap<>();

        synchronized Comment add(long owner, String content, String discoverType, String discoverId, int parent, int root) {
            Comment comment = new Comment(nextId++, owner, content, discoverType, discoverId, parent, root);
            byId.put(comment.id, comment);
            return comment;
        }

        synchronized Comment get(int id) {
            Comment comment = byId.get(id);
            if (comment == null) throw ApiError.badRequest(4040, "No such comment: " + id);
            return comment;
        }

        /** The comments on the read (not replies), newest first. */
        synchronized List<Comment> onRead(String discoverType, String discoverId) {
            List<Comment> list = new ArrayList<>();
            for (Comment c : byId.values()) {
                if (c.parent == 0 && c.markId == 0 && c.discoverType.equals(discoverType) && c.discoverId.equals(discoverId)) list.add(0, c);
            }
            return list;
        }

        /** The replies in the thread that starts with [root], oldest first. */
        synchronized List<Comment> replies(int root) {
            List<Comment> list = new ArrayList<>();
            for (Comment c : byId.values()) if (c.root == root && c.id != root) list.add(c);
            return list;
        }

        /** Removes the comment and the replies under it. */
        synchronized void delete(Comment comment) {
            byId.values().removeIf(c -> c == comment || (comment.parent == 0 && c.root == comment.id));
            byId.values().removeIf(c -> c.parent != 0 && !byId.containsKey(c.parent));
        }

        /** Likes the comment for the account, or takes the like back; true when it is now liked. */
        synchronized boolean toggleLike(Comment comment, long account) {
            if (comment.likers.remove(account)) return false;
            comment.likers.add(account);
            return true;
        }

        synchronized int likeCount(Comment comment) {
            return comment.likers.size();
        }

        synchronized boolean likes(Comment comment, Account account) {
            return account != null && comment.likers.contains(account.id);
        }
    }

    static void register(StubServer server) {
        server.route("POST", "comment/create", request -> {
            Account account = request.user();
            String type = request.str("discover_type"), id = request.str("discover_id");
            target(request, type, id);
            return obj("id", request.server.comments.add(account.id, content(request), type, id, 0, 0).id);
        });
        server.route("POST", "comment/reply", request -> {
            Account account = request.user();
            Comment parent = request.server.comments.get(intField(request, "comment_id"));
            Comment reply = request.server.comments.add(account.id, content(request), parent.discoverType, parent.discoverId, parent.id, parent.root);
            notice(request, "reply", parent, reply);
            return obj("id", reply.id);
        });
        server.route("DELETE", "comment/delete", request -> {
            Account account = request.user();
            Comment comment = request.server.comments.get((int) request.queryLong("id", 0));
            if (comment.owner != account.id) throw new ApiError(403, 4030, "Only its writer may delete a comment");
            request.server.comments.delete(comment);
            return obj("msg", "success");
        });
        server.route("PUT", "comment/like", request -> {
            Account account = request.user();
            Comment comment = request.server.comments.get((int) request.queryLong("id", 0));
            boolean liked = request.server.comments.toggleLike(comment, account.id);
            if (liked) notice(request, "like", comment, comment);
            return obj("msg", liked ? "like" : "unlike");
        });
        server.route("GET", "comment/list", request -> {
            Account viewer = request.userOrNull();
            Comments comments = request.server.comments;
            int start = (int) request.queryLong("start", 0), limit = (int) request.queryLong("limit", 20);
            String commentId = request.query("comment_id");
            if (commentId != null) {
                Comment root = comments.get((int) request.queryLong("comment_id", 0));
                List<Comment> replies = comments.replies(root.root);
                List<Object> data = new ArrayList<>();
                for (Comment c : page(replies, start, limit)) {
                    Map<String, Object> reply = entity(request, c, viewer);
                    if (c.parent != root.root) reply.put("parent_comment", entity(request, comments.get(c.parent), viewer));
                    data.add(reply);
                }
                return obj("comment_count", replies.size(), "like_count", comments.likeCount(root), "is_like", comments.likes(root, viewer), "data", data);
            }
            String type = request.query("discover_type"), id = request.query("discover_id");
            target(request, type, id);
            List<Comment> all = comments.onRead(type, id);
            List<Object> data = new ArrayList<>();
            for (Comment c : page(all, start, limit)) data.add(entity(request, c, viewer));
            return obj("comment_count", all.size(), "like_count", 0, "is_like", false, "data", data);
        });
        server.route("GET", "comment/detailV2", request -> {
            Account viewer = request.userOrNull();
            Comment comment = request.server.comments.get((int) request.queryLong("comment_id", 0));
            Comment root = request.server.comments.get(comment.root);
            return obj(
                    "root_comment", entity(request, root, viewer),
                    "reply_comment", comment == root ? null : entity(request, comment, viewer),
                    "parent_comment", comment.parent == 0 ? null : entity(request, request.server.comments.get(comment.parent), viewer),
                    "discover_type", comment.discoverType,
                    "discover_id", comment.discoverId,
                    // What the thread's Delete removes: the thought it is the thread of, else its first comment.
                    "source_type", root.markId == 0 ? "comment" : "read_mark",
                    "source_id", root.markId == 0 ? root.id : root.markId,
                    "title", title(request, comment));
        });
    }

    /** What a comment is on: a read of the data set, or a book, which its preview and reader comment on. */
    private static void target(Request request, String type, String id) {
        if ("book".equals(type)) BookRoutes.find(request, id); else ReadRoutes.find(request, type, id);
    }

    /** The title of the thought or question whose thread the comment is in, else of the read or book it is on. */
    private static String title(Request request, Comment comment) {
        int markId = request.server.comments.get(comment.root).markId;
        if (markId != 0) return request.server.marks.get(markId).title;
        return "book".equals(comment.discoverType) ? BookRoutes.find(request, comment.discoverId).title_en
                : ReadRoutes.find(request, comment.discoverType, comment.discoverId).title;
    }

    /**
     * Tells the writer of [to], unless the user is that writer, of the user's reply or like: one on a
     * thought opens the thought, any other the comment [opens] (the reply, or the comment liked).
     */
    private static void notice(Request request, String type, Comment to, Comment opens) {
        Account actor = request.user();
        if (to.owner == actor.id) return;
        request.server.store.byId(to.owner).notices.add(0, new UserRoutes.Notice(type, actor.id, type.equals("reply") ? opens.content : null,
                to.markId == 0 ? "comment" : "read_mark", to.markId == 0 ? opens.id : to.markId, to.content,
                to.markId == 0 ? title(request, to) : request.server.marks.get(to.markId).title));
    }

    /** The comment as the app's CommentEntity; reply_count counts the replies of a thread's first comment. */
    static Map<String, Object> entity(Request request, Comment c, Account viewer) {
        Comments comments = request.server.comments;
        Account writer = request.server.store.byId(c.owner);
        return obj(
                "id", c.id,
                "content", c.content,
                "uid", c.owner,
                "username", writer.username,
                "figure_url", writer.figureUrl(request),
                "create_time", c.createTime,
                "like_count", comments.likeCount(c),
                "reply_count", c.parent == 0 ? comments.replies(c.id).size() : 0,
                "is_like", comments.likes(c, viewer));
    }

    static <T> List<T> page(List<T> all, int start, int limit) {
        return all.subList(Math.min(Math.max(start, 0), all.size()), Math.min(Math.max(start, 0) + Math.max(limit, 0), all.size()));
    }

    private static String content(Request request) {
        String content = request.str("content");
        if (content == null || content.isBlank()) throw ApiError.badRequest(4001, "The comment is empty");
        return content;
    }

    static int intField(Request request, String name) {
        String value = request.str(name);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw ApiError.badRequest(4001, "Not a number: " + name);
        }
    }
}
