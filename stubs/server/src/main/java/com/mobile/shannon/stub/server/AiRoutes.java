// AI writing endpoints of the stand-in backend (the app's AiWritingApi): chat, translation, AIGC
// generation with its word quota and history, and the feedback form that reports AI output.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * No model runs here: each answer is a plain transformation of the text the app sent, so a test
 * can tell what the answer must be. Every account gets the same word quota; each generation
 * spends the words of its results and is kept in the account's history under its template's key.
 */
final class AiRoutes {

    /** The words of generation every account gets, valid for a year. */
    static final int WORD_QUOTA = 10000;
    static final int VALID_DAYS = 365;
    /** Chat records a page holds. */
    static final int CHAT_PAGE = 20;

    /** One chat message as the app's ChatRobotMessage reads it. */
    record ChatMessage(int id, long fromUid, long toUid, String msg, long createTime, boolean isRobot) {}

    /** One generation: its results, their words and when it ran (milliseconds). */
    record Generation(List<String> text, int wordCount, long timestamp) {}

    /** One report sent through the feedback form. */
    record Feedback(long account, String title, String content, int files) {}

    private final Map<Long, List<ChatMessage>> chats = new HashMap<>();
    private final Map<Long, Integer> spent = new HashMap<>();
    private final Map<Long, Map<String, List<Generation>>> histories = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();

    AiRoutes() {}

    static void register(StubServer server) {
        AiRoutes ai = server.ai;
        server.route("POST", "chatV2", request -> ai.chat(request));
        server.route("GET", "chatV2/records", request -> ai.chatRecords(request));
        server.route("POST", "lingo/translate", request -> {
            request.user();
            return obj("result", mirror(required(request, "text")));
        });
        server.route("GET", "available_words", request -> ai.availableWords(request.user()));
        server.route("GET", "generate/history", request -> ai.history(request));
        server.route("DELETE", "generate/history", request -> {
            Account account = request.user();
            synchronized (ai) {
                ai.histories.getOrDefault(account.id, Map.of()).remove(request.query("type"));
            }
            return obj("msg", "Cleared");
        });
        server.route("POST", "generate/command", request ->
                ai.generate(request, "command_generate", "command", AiRoutes::answer, false));
        server.route("POST", "generate/summary", request ->
                ai.generate(request, "gen_summary", "text", AiRoutes::summary, false));
        server.route("POST", "generate/reduce_repetition", request ->
                ai.generate(request, "reduce_repitition", "text", AiRoutes::withoutRepeats, false));
        // The answer, then the style asked for (tone) in brackets.
        server.route("POST", "generate/tone_convert", request -> {
            String tone = request.str("tone");
            return ai.generate(request, "tone_convert", "text",
                    text -> answer(text) + (tone == null || tone.isBlank() ? "" : " (" + tone.trim() + ")"), true);
        });
        server.route("POST", "multi_language_expand", request ->
                ai.generate(request, "multi_language_expand", "sentence", AiRoutes::expand, true));
        server.route("POST", "generate/xiaohongshu_title", request ->
                ai.generate(request, "xiaohongshu_title", "description", AiRoutes::title, true));
        // The note: the product's name as a title, then the keywords the app sent.
        server.route("POST", "generate/xiaohongshu_content", request -> {
            List<String> keywords = strings(request, "keywords");
            return ai.generate(request, "xiaohongshu_content", "product_name",
                    text -> title(text) + (keywords.isEmpty() ? "" : " " + String.join(" ", keywords)), true);
        });
        server.route("POST", "research_paper/outline", request -> ai.outline(request));
        server.route("POST", "research_paper/body", request -> ai.body(request));
        // The text of the file sent: a Word document's paragraphs, or the file as text.
        server.route("POST", "upload_doc", request -> {
            request.user();
            Request.Part file = request.parts().get("file");
            if (file == null || file.filename() == null) throw ApiError.badRequest(4001, "The file is missing");
            boolean word = file.data().length > 1 && file.data()[0] == 'P' && file.data()[1] == 'K';
            return obj("content", word ? DocRoutes.wordText(file.data()) : file.text());
        });
        // The report form is the feedback form: the thread and its notice are the user part's;
        // a new report is also kept here.
        server.route("POST", "feedback/support", request -> {
            Object answer = UserRoutes.feedback(request);
            Map<String, Request.Part> parts = request.parts();
            if (!parts.containsKey("support_id")) {
                int files = (int) parts.values().stream().filter(part -> part.filename() != null).count();
                synchronized (ai) {
                    ai.feedbacks.add(new Feedback(request.user().id, parts.get("title").text(), parts.get("content").text(), files));
                }
            }
            return answer;
        });
    }

    /** The reports sent through the feedback form, oldest first. */
    synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The robot answers with the question's words in reverse order; both are kept as records. */
    private Object chat(Request request) {
        Account account = request.user();
        String text = required(request, "text");
        String reply = answer(text);
        long now = System.currentTimeMillis() / 1000;
        synchronized (this) {
            List<ChatMessage> records = chats.computeIfAbsent(account.id, id -> new ArrayList<>());
            records.add(new ChatMessage(records.size() + 1, account.id, 0, text, now, false));
            records.add(new ChatMessage(records.size() + 1, 0, account.id, reply, now, true));
        }
        return obj("robot_response", reply, "version", "stand-in");
    }

    /** Page 0 is the newest CHAT_PAGE messages, page 1 the ones before, each page oldest first. */
    private Object chatRecords(Request request) {
        Account account = request.user();
        int page = (int) request.queryLong("page", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (this) {
            List<ChatMessage> records = chats.getOrDefault(account.id, List.of());
            int end = Math.max(0, records.size() - page * CHAT_PAGE);
            for (ChatMessage m : records.subList(Math.max(0, end - CHAT_PAGE), end)) {
                out.add(obj("id", m.id(), "from_uid", m.fromUid(), "to_uid", m.toUid(), "msg", m.msg(),
                        "create_time", m.createTime(), "is_robot", m.isRobot()));
            }
        }
        return out;
    }

    private synchronized Object availableWords(Account account) {
        return obj("available_count", WORD_QUOTA - spent.getOrDefault(account.id, 0), "valid_days", VALID_DAYS,
                "expire_date", java.time.LocalDate.ofEpochDay(account.registerTime / 86400).plusDays(VALID_DAYS).toString());
    }

    /** Newest first, a page of limit of them; the app sends the page's number (from 1) as start. */
    private Object history(Request request) {
        Account account = request.user();
        int limit = Math.max((int) request.queryLong("limit", 20), 0);
        int start = Math.max((int) request.queryLong("start", 1) - 1, 0) * limit;
        synchronized (this) {
            List<Generation> all = new ArrayList<>(histories.getOrDefault(account.id, Map.of())
                    .getOrDefault(request.query("type"), List.of()));
            Collections.reverse(all);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Generation g : all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size()))) {
                page.add(obj("text", g.text(), "word_count", g.wordCount(), "timestamp", g.timestamp()));
            }
            return obj("total", all.size(), "histories", page);
        }
    }

    /**
     * Transforms the request's field; with several results asked for (result_count), each next
     * result starts one word later. The answer is a single "result", or a list of them where the
     * app reads a list ("results" of result_text for the Xiaohongshu title and note, "result" otherwise).
     */
    private Object generate(Request request, String type, String field, Function<String, String> transform, boolean many) {
        Account account = request.user();
        String text = required(request, field);
        String countField = request.str("result_count");
        int count = many && countField != null && !countField.isBlank() ? Math.max(1, Integer.parseInt(countField)) : 1;
        List<String> results = new ArrayList<>();
        List<String> words = words(text);
        for (int i = 0; i < count; i++) {
            results.add(transform.apply(String.join(" ", words.subList(Math.min(i, words.size() - 1), words.size()))));
        }
        spend(account, type, results);
        if (type.startsWith("xiaohongshu_")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String r : results) list.add(obj("result_text", r));
            return obj("results", list, "version", "stand-in");
        }
        return obj("result", many ? results : results.get(0), "version", "stand-in");
    }

    /** Takes the results' words from the account's quota and keeps them in its history under the type. */
    private synchronized void spend(Account account, String type, List<String> results) {
        int used = results.stream().mapToInt(r -> words(r).size()).sum();
        int left = WORD_QUOTA - spent.getOrDefault(account.id, 0);
        if (used > left) throw ApiError.badRequest(4006, "Not enough words left: " + left);
        spent.merge(account.id, used, Integer::sum);
        histories.computeIfAbsent(account.id, id -> new LinkedHashMap<>())
                .computeIfAbsent(type, t -> new ArrayList<>())
                .add(new Generation(results, used, System.currentTimeMillis()));
    }

    /**
     * result_count outlines of the title: each the title's words as section headings, the n-th
     * starting at its n-th word; a group the app already has (existing_results) is skipped.
     */
    private Object outline(Request request) {
        Account account = request.user();
        List<String> words = words(required(request, "title"));
        String countField = request.str("result_count");
        int count = countField == null ? 1 : Math.max(1, Integer.parseInt(countField));
        List<List<String>> existing = new ArrayList<>();
        com.google.gson.JsonElement sent = request.json().get("existing_results");
        if (sent != null && sent.isJsonArray()) {
            for (com.google.gson.JsonElement group : sent.getAsJsonArray()) {
                List<String> headings = new ArrayList<>();
                group.getAsJsonArray().forEach(h -> headings.add(h.getAsString()));
                existing.add(headings);
            }
        }
        List<List<String>> groups = new ArrayList<>();
        for (int start = 0; start < words.size() && groups.size() < count; start++) {
            List<String> group = new ArrayList<>();
            for (int i = 0; i < words.size(); i++) group.add(title(words.get((start + i) % words.size())));
            if (!existing.contains(group)) groups.add(group);
        }
        spend(account, "research_paper_outline", groups.stream().map(g -> String.join(" ", g)).toList());
        return obj("outlines_groups", groups, "version", "stand-in");
    }

    /**
     * A section for each outline heading sent, its paragraph the heading and the title's words in
     * reverse order; the lower the quality, the less polished: "good" without its full stop,
     * "economy" in lower case too.
     */
    private Object body(Request request) {
        Account account = request.user();
        String title = required(request, "title");
        String quality = request.str("quality");
        List<String> outlines = strings(request, "outlines");
        if (outlines.isEmpty()) throw ApiError.badRequest(4001, "The outlines are missing");
        List<Object> sections = new ArrayList<>();
        StringBuilder text = new StringBuilder(title);
        for (int i = 0; i < outlines.size(); i++) {
            String paragraph = answer(outlines.get(i) + " " + title);
            if ("good".equals(quality) || "economy".equals(quality)) paragraph = paragraph.substring(0, paragraph.length() - 1);
            if ("economy".equals(quality)) paragraph = paragraph.toLowerCase(Locale.ROOT);
            sections.add(obj("section_id", i + 1, "section_title", outlines.get(i), "paragraphs", List.of(paragraph)));
            text.append('\n').append(outlines.get(i)).append('\n').append(paragraph);
        }
        spend(account, "research_paper_body", List.of(text.toString()));
        return obj("result", obj("title", title, "body", sections), "version", "stand-in");
    }

    /** A list of texts from the body, blank ones left out; empty when it is missing. */
    private static List<String> strings(Request request, String field) {
        List<String> list = new ArrayList<>();
        com.google.gson.JsonElement sent = request.json().get(field);
        if (sent != null && sent.isJsonArray()) {
            for (com.google.gson.JsonElement e : sent.getAsJsonArray()) {
                if (!e.isJsonNull() && !e.getAsString().isBlank()) list.add(e.getAsString().trim());
            }
        }
        return list;
    }

    private static String required(Request request, String field) {
        String text = request.str(field);
        if (text == null || text.isBlank()) throw ApiError.badRequest(4001, "The " + field + " is missing");
        return text.trim();
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<>(Arrays.asList(text.trim().split("\\s+")));
        words.removeIf(String::isEmpty);
        return words;
    }

    /** The words in reverse order, the first capitalised, ending with a full stop. */
    static String answer(String text) {
        List<String> words = words(text.replaceAll("[.!?。！？]+$", ""));
        Collections.reverse(words);
        String joined = String.join(" ", words);
        if (joined.isEmpty()) return "";
        return joined.substring(0, 1).toUpperCase(Locale.ROOT) + joined.substring(1) + ".";
    }

    /** Each word spelt backwards, in the same order: a "translation" that can be checked. */
    static String mirror(String text) {
        StringBuilder out = new StringBuilder();
        for (String word : text.split(" ", -1)) {
            if (out.length() > 0) out.append(' ');
            out.append(new StringBuilder(word).reverse());
        }
        return out.toString();
    }

    /** The first half of the words (at least one). */
    static String summary(String text) {
        List<String> words = words(text);
        return String.join(" ", words.subList(0, Math.max(1, words.size() / 2)));
    }

    /** Each word once, at its first place. */
    static String withoutRepeats(String text) {
        return String.join(" ", new LinkedHashSet<>(words(text)));
    }

    /** The sentence, then its words in reverse order. */
    static String expand(String text) {
        return text + " " + answer(text);
    }

    /** Each word capitalised. */
    static String title(String text) {
        StringBuilder out = new StringBuilder();
        for (String word : words(text)) {
            if (out.length() > 0) out.append(' ');
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.toString();
    }
}
