// User endpoints of the stand-in backend: settings (privacy options), user name, feedback threads,
// notices (system, replies, likes), the head notice, new fans, the avatar, purchase history, expert service orders
// and the expert review's types, word limits and prices.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class UserRoutes {

    private static final AtomicLong IDS = new AtomicLong(1);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A feedback thread: its first message holds the title and content the user sent. */
    static final class Ticket {
        final int id = (int) IDS.getAndIncrement();
        final String title;
        final List<Map<String, Object>> messages = new ArrayList<>();
        String updated = LocalDateTime.now().format(TIME);

        Ticket(String title) {
            this.title = title;
        }
    }

    /**
     * A system notice, a feedback notice naming its thread in sourceId; or a reply or like ("reply",
     * "like") by actor of sourceContent, whose thread sourceType and sourceId open.
     */
    static final class Notice {
        final long id = IDS.getAndIncrement();
        final long time = System.currentTimeMillis() / 1000;
        final String title;
        final String message;
        final int sourceId;
        String type = "system", sourceType, sourceContent, discoverTitle;
        long actor;
        boolean read;

        Notice(String title, String message, int sourceId) {
            this.title = title;
            this.message = message;
            this.sourceId = sourceId;
        }

        Notice(String type, long actor, String message, String sourceType, int sourceId, String sourceContent, String discoverTitle) {
            this(null, message, sourceId);
            this.type = type;
            this.actor = actor;
            this.sourceType = sourceType;
            this.sourceContent = sourceContent;
            this.discoverTitle = discoverTitle;
        }
    }

    /** The daily tasks: id, title, coins on completion, reports needed a day. */
    private static final Object[][] TASKS = {
            {"read", "Read an article", 5, 1},
            {"write", "Write in a document", 5, 1},
            {"like", "Like a piece", 2, 3},
            {"collect", "Save to a collection", 2, 3},
            {"comment", "Comment on a piece", 2, 1},
            {"share", "Share with a friend", 5, 1},
            {"do_exam", "Do an exam", 5, 1},
    };

    /** The reports of a piece read or an exam taken, by its title and type: they complete no task. */
    private static final List<String> CONTENT_REPORTS = List.of("read_content", "exam_content");

    /** The home promotion: id, title, description, button; its link is the invite page. */
    private static final Object[] PROMOTION = {1, "Invite friends, write together",
            "Each friend who joins gives you both a week of writing.", "Invite now"};

    /** The head notice of the discover page: id, text, button; shown while the account has no password, until closed. */
    private static final String[] PASSWORD_NOTICE = {"set_password",
            "Set a password to sign in with your phone or email and a password.", "Got it"};

    /** The service types of the expert service orders. */
    private static final List<String> SERVICE_TYPES = List.of("all_check", "polish", "translate");

    private UserRoutes() {}

    static void register(StubServer server) {
        // A setting never set reads "0"; a privacy option ("hide_...") reads "all", its default (public) value.
        server.route("GET", "userConfig", request -> {
            Account user = request.user();
            String key = request.query("key");
            if (key == null || key.isBlank()) throw ApiError.badRequest(4001, "The key is missing");
            return key.startsWith("hide_") ? user.privacy(key) : user.config.getOrDefault(key, "0");
        });
        server.route("PUT", "userConfig", request -> {
            Account user = request.user();
            String key = request.query("key");
            String value = request.query("value");
            if (key == null || key.isBlank() || value == null) throw ApiError.badRequest(4001, "The key or the value is missing");
            user.config.put(key, value);
            return obj("msg", "Saved");
        });
        server.route("PUT", "set/username", request -> {
            Account user = request.user();
            String name = request.query("username");
            if (name == null || name.isBlank()) throw ApiError.badRequest(4001, "The user name is empty");
            if (name.length() > 20) throw ApiError.badRequest(4001, "The user name is too long");
            user.username = name.trim();
            return obj("msg", "The user name was changed");
        });
        // Linking a QQ or WeChat identity to the signed-in account, as a later third-party sign-in finds it.
        server.route("POST", "mobileBind/qq", request -> link(request, "qq", request.str("openID")));
        server.route("POST", "mobileBind/wechat", request -> link(request, "wechat", request.str("code")));
        // POST feedback/support (feedback) is registered by AiRoutes, whose report form sends it too.
        server.route("GET", "feedback/supports", request -> request.user().tickets.stream()
                .map(ticket -> obj(
                        "id", ticket.id,
                        "title", ticket.title,
                        "content", ticket.messages.get(0).get("content"),
                        "update_at", ticket.updated,
                        "read", true,
                        "close", false))
                .toList());
        server.route("GET", "feedback/support", request -> obj(
                "close", false,
                "data", ticket(request.user(), request.queryLong("support_id", -1)).messages));
        // A feedback notice's link: its thread as a page, each message under its writer.
        server.route("GET", "files/support/*", request -> {
            String[] name = request.path.substring("files/support/".length()).split("/");
            Account owner = name.length == 2 && name[0].matches("\\d+") && name[1].matches("\\d+")
                    ? request.server.store.byId(Long.parseLong(name[0])) : null;
            if (owner == null) throw new ApiError(404, 404, "No such feedback: " + request.path);
            Ticket ticket = ticket(owner, Long.parseLong(name[1]));
            return Route.page(ticket.title, ticket.messages.stream()
                    .map(m -> m.get("role") + ": " + (m.get("content") != null ? m.get("content") : m.get("image"))).toList());
        });
        server.route("GET", "notice/list/v2", request -> {
            Account user = request.user();
            long start = request.queryLong("start", 0);
            long limit = request.queryLong("limit", 10);
            // Each message type ("system", "reply", "like") is listed apart.
            String type = request.query("message_type");
            return user.notices.stream().filter(notice -> type == null || notice.type.equals(type))
                    .skip(start).limit(limit).map(notice -> notice(request, user, notice)).toList();
        });
        server.route("PUT", "notice/readv2", request -> {
            Account user = request.user();
            long id = request.queryLong("id", -1);
            // No id marks every notice read.
            for (Notice notice : user.notices) {
                if (id < 0 || notice.id == id) notice.read = true;
            }
            return obj("msg", "Read");
        });
        server.route("DELETE", "notice/remove", request -> {
            Account user = request.user();
            long id = request.queryLong("id", -1);
            if (!user.notices.removeIf(notice -> notice.id == id)) throw ApiError.badRequest(4004, "No such notice");
            return obj("code", 0, "msg", "Removed");
        });
        server.route("GET", "notice/total", request -> obj("total", request.user().notices.size()));
        server.route("GET", "notice/unread", request -> {
            Account user = request.user();
            boolean unread = user.notices.stream().anyMatch(notice -> !notice.read);
            boolean support = user.notices.stream().anyMatch(notice -> !notice.read && notice.type.equals("system") && notice.sourceId > 0);
            return obj("code", 0, "exist", unread, "support", support, "forced_notices", List.of());
        });
        // Status 1 follows the user, 0 stops following; the answer is the new status as the caller sees it.
        server.route("PUT", "user/follow", request -> {
            Account user = request.user();
            Account other = request.server.store.byId(request.queryLong("uid", -1));
            if (other == null || other.closed) throw ApiError.badRequest(4004, "No such user");
            if (other == user) throw ApiError.badRequest(4001, "You cannot follow yourself");
            if (request.queryLong("status", 0) == 1) {
                user.follows.add(other.id);
                other.fans.add(user.id);
            } else {
                user.follows.remove(other.id);
                other.fans.remove(user.id);
            }
            return String.valueOf(other.followStatus(user));
        });
        server.route("GET", "user/fans", request -> people(request, account -> account.fans));
        server.route("GET", "user/follows", request -> people(request, account -> account.follows));
        server.route("GET", "daily_task", request -> {
            Account user = request.user();
            Map<String, Integer> done = today(user);
            List<Map<String, Object>> tasks = new ArrayList<>();
            for (Object[] task : TASKS) {
                int times = (Integer) task[3];
                int completed = Math.min(times, done.getOrDefault((String) task[0], 0));
                tasks.add(obj("id", task[0], "title", task[1], "pcoin", task[2], "times", times,
                        "complete_times", completed, "is_complete", completed >= times,
                        "thumbnail", request.url("files/solid/" + request.server.data.avatarColor(tasks.size()) + ".png"),
                        "jump_tag", request.url("files/task/" + user.id + "/" + task[0])));
            }
            return tasks;
        });
        // The page a task's "Go" opens in the app's web screen: the task and how far today got with it.
        server.route("GET", "files/task/*", request -> {
            String[] name = request.path.substring("files/task/".length()).split("/");
            Account owner = name.length == 2 && name[0].matches("\\d+") ? request.server.store.byId(Long.parseLong(name[0])) : null;
            for (Object[] task : TASKS) {
                if (owner == null || !task[0].equals(name[1])) continue;
                int times = (Integer) task[3];
                return Route.page((String) task[1], List.of(
                        "Done today: " + Math.min(times, today(owner).getOrDefault(name[1], 0)) + " of " + times,
                        "Reward: " + task[2] + " Pitaya coins", "Coins held: " + owner.coins));
            }
            throw new ApiError(404, 404, "No such task page: " + request.path);
        });
        // The study card's line: today's finished tasks and the coins they brought, the numbers in <em>.
        server.route("GET", "daily_task/share", request -> {
            Account user = request.user();
            Map<String, Integer> done = today(user);
            int finished = 0;
            for (Object[] task : TASKS) {
                if (done.getOrDefault((String) task[0], 0) >= (Integer) task[3]) finished++;
            }
            return "Today I finished <em>" + finished + "</em> of " + TASKS.length + " study tasks and hold <em>"
                    + user.coins + "</em> Pitaya coins";
        });
        // A report counts toward today's task; the one that completes it earns its coins. A study
        // type that is no task (an exam's or a recite's) only counts its time; a report of a piece
        // read or an exam taken only counts among today's reports.
        server.route("POST", "daily_task/complete", request -> {
            Account user = request.user();
            String id = request.str("task");
            com.google.gson.JsonElement extras = request.json().get("extras");
            boolean timed = extras != null && extras.isJsonObject() && extras.getAsJsonObject().has("duration");
            for (Object[] task : TASKS) {
                if (!task[0].equals(id)) continue;
                int count = today(user).merge(id, 1, Integer::sum);
                if (timed) {
                    user.taskMillis.merge(id, extras.getAsJsonObject().get("duration").getAsLong(), Long::sum);
                }
                if (count == (Integer) task[3]) {
                    user.coins += (Integer) task[2];
                    return "+" + task[2];
                }
                return "";
            }
            if (timed && id != null && !id.isBlank()) {
                today(user);
                user.taskMillis.merge(id, extras.getAsJsonObject().get("duration").getAsLong(), Long::sum);
                return "";
            }
            if (id != null && CONTENT_REPORTS.contains(id)) {
                today(user).merge(id, 1, Integer::sum);
                return "";
            }
            throw ApiError.badRequest(4001, "No such task: " + id);
        });
        // The time spent on a task today, in milliseconds (the editor reports each stay as it leaves);
        // none for a reader without a login, as reading needs none.
        server.route("GET", "daily_task/duration", request -> {
            Account user = request.userOrNull();
            if (user == null) return 0L;
            today(user);
            return user.taskMillis.getOrDefault(request.query("task"), 0L);
        });
        // The promotion pops up until the user answers it (taps it or closes it); being shown is not an answer.
        server.route("GET", "active/detail", request -> {
            Account user = request.user();
            String answer = user.actReports.get((Integer) PROMOTION[0]);
            if ("ok".equals(answer) || "close".equals(answer)) return obj("exist", false, "data", null);
            return obj("exist", true, "data", obj(
                    "id", PROMOTION[0],
                    "title", PROMOTION[1],
                    "description", PROMOTION[2],
                    "image_url", request.url("files/solid/" + request.server.data.avatarColor(user.id) + ".png"),
                    "button", PROMOTION[3],
                    "link", request.url("files/invite.html")));
        });
        server.route("PUT", "active/report", request -> {
            Account user = request.user();
            long id = request.queryLong("id", -1);
            String action = request.query("action");
            if (id != (Integer) PROMOTION[0]) throw ApiError.badRequest(4004, "No such activity");
            if (!List.of("expose", "ok", "close").contains(action)) throw ApiError.badRequest(4001, "Unknown action: " + action);
            // A later "expose" does not undo an answer.
            if (!"expose".equals(action) || !user.actReports.containsKey((Integer) PROMOTION[0])) user.actReports.put((Integer) PROMOTION[0], action);
            return obj("msg", "Reported");
        });
        server.route("GET", "discover/help/pcoin_num", request -> request.user().coins);
        // Billing answers unpaid: nothing is ever bought, so no account has an order to list.
        server.route("GET", "invoice/orders", request -> {
            request.user();
            return List.of();
        });
        // Billing answers unpaid, so no expert service order is ever paid for and none is listed.
        server.route("GET", "user/service_order", request -> {
            request.user();
            if (!SERVICE_TYPES.contains(request.query("type"))) throw ApiError.badRequest(4001, "Unknown service type: " + request.query("type"));
            return obj("count", 0, "result", List.of());
        });
        server.route("GET", "user/expert_review/types", request -> {
            request.user();
            return request.server.data.expert_review.types.stream()
                    .map(type -> obj("article_type", type.article_type, "zh_name", type.zh_name, "en_name", type.en_name,
                            "preference_nationality", type.preference_nationality))
                    .toList();
        });
        server.route("GET", "user/expert_review/specs", request -> {
            request.user();
            return request.server.data.expert_review.specs.stream()
                    .map(spec -> obj("specification", spec.specification, "number_min", spec.number_min, "number_max", spec.number_max))
                    .toList();
        });
        // A review costs its type's price for each thousand words its limit allows, times its
        // turnaround's share; the offered price for a thousand words gives the actual price.
        server.route("GET", "user/expert_review/price", request -> {
            request.user();
            DataSet.ExpertReview review = request.server.data.expert_review;
            DataSet.ReviewType type = review.types.stream().filter(t -> t.article_type.equals(request.query("article_type")))
                    .findFirst().orElseThrow(() -> ApiError.badRequest(4001, "Unknown review type: " + request.query("article_type")));
            DataSet.Turnaround time = review.turnarounds.stream().filter(t -> t.need_time.equals(request.query("need_time")))
                    .findFirst().orElseThrow(() -> ApiError.badRequest(4001, "Unknown turnaround: " + request.query("need_time")));
            DataSet.ReviewSpec spec = review.specs.stream().filter(s -> s.specification.equals(request.query("specification")))
                    .findFirst().orElseThrow(() -> ApiError.badRequest(4001, "Unknown word limit: " + request.query("specification")));
            float thousands = (float) Math.ceil(spec.number_max / 1000.0) * time.factor;
            return obj("price", thousands * type.price_thousand_words, "actual_price", thousands * type.offer_thousand_words,
                    "description", type.en_name + ", up to " + (int) spec.number_max + " words, back within " + time.label);
        });
        // The picture in the "file" part becomes the avatar, served below and named by user info.
        server.route("PUT", "set/figure", request -> {
            Account user = request.user();
            Request.Part file = request.parts().get("file");
            String type = file == null ? null : pictureType(file.data());
            if (type == null) throw ApiError.badRequest(4001, "The avatar is not a picture");
            synchronized (user) {
                user.figure = file.data();
                user.figureType = type;
                user.figureVersion++;
            }
            return obj("image_url", user.figureUrl(request));
        });
        server.route("GET", "files/figure/*", request -> {
            String name = request.path.substring("files/figure/".length());
            Account owner = name.matches("\\d+_\\d+") ? request.server.store.byId(Long.parseLong(name.substring(0, name.indexOf('_')))) : null;
            if (owner == null || owner.figure == null) throw new ApiError(404, 404, "No such avatar: " + name);
            return new StubServer.Raw(owner.figureType, owner.figure);
        });
        // The fans who followed the user, the latest first.
        server.route("GET", "notice/new_fans_list", request -> {
            List<Long> fans = new ArrayList<>(request.user().fans);
            java.util.Collections.reverse(fans);
            return page(request, fans);
        });
        server.route("GET", "head_notice", request -> {
            Account user = request.user();
            if (user.hasPassword() || user.closedHeadNotices.contains(PASSWORD_NOTICE[0])) return obj("exist", false);
            return obj("exist", true, "id", PASSWORD_NOTICE[0], "text", PASSWORD_NOTICE[1], "button", PASSWORD_NOTICE[2], "jump", "");
        });
        server.route("PUT", "close_head_notice", request -> {
            Account user = request.user();
            String id = request.query("id");
            if (!PASSWORD_NOTICE[0].equals(id)) throw ApiError.badRequest(4004, "No such notice: " + id);
            user.closedHeadNotices.add(id);
            return obj("msg", "Closed");
        });
    }

    /**
     * A new thread from title and content, or, with support_id, a reply (text or images) in one of
     * the user's threads. A new thread gets a system notice that it was received.
     */
    static Object feedback(Request request) {
        Account user = request.user();
        Map<String, Request.Part> parts = request.parts();
        String now = LocalDateTime.now().format(TIME);
        Request.Part supportId = parts.get("support_id");
        Request.Part content = parts.get("content");
        Request.Part image = parts.get("images");
        if (supportId != null) {
            Ticket ticket = ticket(user, Long.parseLong(supportId.text().trim()));
            if (content == null && image == null) throw ApiError.badRequest(4001, "The reply is empty");
            ticket.messages.add(obj("role", "user", "content", content == null ? null : content.text(),
                    "image", image == null ? null : request.url("files/feedback/" + image.filename()), "create_at", now));
            ticket.updated = now;
            return obj("msg", "Sent");
        }
        Request.Part title = parts.get("title");
        if (title == null || title.text().isBlank() || content == null || content.text().isBlank()) {
            throw ApiError.badRequest(4001, "The title and the content must not be empty");
        }
        Ticket ticket = new Ticket(title.text());
        ticket.messages.add(obj("role", "user", "content", content.text(), "create_at", now));
        user.tickets.add(ticket);
        user.notices.add(0, new Notice("Feedback received",
                "We received your feedback \"" + ticket.title + "\" and will answer in its thread.", ticket.id));
        return obj("msg", "Thank you for your feedback");
    }

    /** A page of the fans or the followed users of the account named by uid, as the caller sees them. */
    private static Object people(Request request, java.util.function.Function<Account, Set<Long>> which) {
        Account owner = request.server.store.byId(request.queryLong("uid", -1));
        if (owner == null) throw ApiError.badRequest(4004, "No such user");
        return page(request, which.apply(owner));
    }

    /** A page of these accounts, as the caller sees them. */
    private static Object page(Request request, java.util.Collection<Long> ids) {
        Account user = request.user();
        return ids.stream()
                .skip(request.queryLong("start", 0))
                .limit(request.queryLong("limit", 20))
                .map(id -> request.server.store.byId(id))
                .filter(account -> account != null && !account.closed)
                .map(account -> obj("uid", account.id, "status", account.followStatus(user), "username", account.username,
                        "figure_url", account.figureUrl(request)))
                .toList();
    }

    /** The content type of a PNG, JPEG or GIF picture, from its first bytes; null for anything else. */
    private static String pictureType(byte[] data) {
        if (data.length > 8 && (data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') return "image/png";
        if (data.length > 3 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (data.length > 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') return "image/gif";
        return null;
    }

    static Map<String, Integer> today(Account user) {
        String day = java.time.LocalDate.now().toString();
        if (!day.equals(user.tasksDay)) {
            user.tasksDone.clear();
            user.taskMillis.clear();
            user.tasksDay = day;
        }
        return user.tasksDone;
    }

    private static Object link(Request request, String tag, String id) {
        Account user = request.user();
        if (id == null || id.isBlank()) throw ApiError.badRequest(4001, "The " + tag + " identity is missing");
        Store store = request.server.store;
        Account owner = store.byThirdParty(tag, id);
        if (owner != null && owner != user) throw ApiError.badRequest(4006, "This " + tag + " account is linked to another user");
        if (owner == null) store.bindThirdParty(store.newBindKey(tag, id), user);
        return obj("msg", "Linked");
    }

    private static Ticket ticket(Account user, long id) {
        return user.tickets.stream().filter(t -> t.id == id).findFirst()
                .orElseThrow(() -> ApiError.badRequest(4004, "No such feedback"));
    }

    private static Map<String, Object> notice(Request request, Account user, Notice notice) {
        if (!notice.type.equals("system")) {
            Account actor = request.server.store.byId(notice.actor);
            return obj("id", notice.id, "uid", actor.id, "username", actor.username, "figure_url", actor.figureUrl(request),
                    "message", notice.message, "message_type", notice.type, "read", notice.read, "time", notice.time,
                    "source_id", notice.sourceId, "source_type", notice.sourceType, "source_content", notice.sourceContent,
                    "discover_title", notice.discoverTitle);
        }
        return obj(
                "id", notice.id,
                "link", notice.sourceId > 0 ? request.url("files/support/" + user.id + "/" + notice.sourceId) : null,
                "title", notice.title,
                "message", notice.message,
                "message_type", "system",
                "read", notice.read,
                "time", notice.time,
                "source_id", notice.sourceId,
                "source_type", notice.sourceId > 0 ? "support" : null);
    }
}
