// Study endpoints of the stand-in backend: learning targets and the reminder, the check-in, translation and writing practice, the recite ranking.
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
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class StudyRoutes {

    /** The study data set (study.json beside this class). */
    static final class Data {
        static final class Exercise {
            int id;
            String tag;
            String en;
            String zh;
        }

        static final class Subject {
            int id;
            String tag;
            String language;
            String title;
            String model_essay;
        }

        static final class Target {
            String key;
            String name;
            String setting_text_template;
            String color;
            int target;
        }

        List<Exercise> translation_exercises;
        List<Subject> writing_subjects;
        List<Target> learning_targets;
        /** Exam types by group (english, translate, listen ...): title, tag, description. */
        Map<String, List<Map<String, Object>>> exam_types;
        /** Exam papers: id, tag, titles, the membership weight that unlocks it, and the paper itself. */
        List<JsonObject> exams;
        /** Textbook modules: a name and the ids of data.json's books in it. */
        List<Module> textbooks;
        List<Game> games;

        static final class Module {
            String name;
            List<String> books;
        }

        static final class Game {
            String id;
            String type;
            String title;
            String description;
        }

        static Data load(Gson gson) {
            try (InputStream in = Data.class.getResourceAsStream("study.json")) {
                if (in == null) throw new IllegalStateException("study.json is not on the class path");
                return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** One account's study state. */
    static final class State {
        final Map<String, Integer> targets = new LinkedHashMap<>();
        final Set<String> activeTargets = new HashSet<>();
        /** The order the account sorted its targets in, by key; targets not in it follow in the data set's order. */
        final List<String> targetOrder = new ArrayList<>();
        Integer reminderHour;
        Integer reminderMinute;
        boolean reminderOn;
        /** Translation answers by exercise id and language ("1_en"), in the order answered. */
        final Map<String, String> translations = new LinkedHashMap<>();
        /** Writing answers by subject id, with the seconds used. */
        final Map<Integer, Object[]> writings = new LinkedHashMap<>();
        int nextDraw;
        /** Completed exam ids, and the wrong questions kept per exam id, with when they were kept (seconds). */
        final Set<String> completedExams = new LinkedHashSet<>();
        final Map<String, List<Integer>> mistakes = new LinkedHashMap<>();
        final Map<String, Long> mistakeTimes = new LinkedHashMap<>();
        /** Essay polishes, newest last: the essay sent, the answer, and when (seconds). */
        final List<Object[]> polishes = new ArrayList<>();
        /** The days (as the stand-in's calendar counts them) the account checked in on. */
        final Set<Long> checkInDays = new HashSet<>();
        /** Custom word books by id: name, desc, words. */
        final Map<Integer, Object[]> wordBooks = new LinkedHashMap<>();
    }

    /** Custom word book ids start here, where the app tells them from the built-in lists. */
    static final int FIRST_WORD_BOOK_ID = 1000000;
    private static final java.util.concurrent.atomic.AtomicInteger nextWordBookId = new java.util.concurrent.atomic.AtomicInteger(FIRST_WORD_BOOK_ID);

    /** Essay polishes an account has each month. */
    static final int POLISHES_A_MONTH = 5;

    private StudyRoutes() {}

    static void register(StubServer server) {
        Data data = Data.load(server.gson);
        Map<Long, State> states = server.studyStates;

        server.route("GET", "learning_target/list", request -> targets(request, data, state(states, request)));
        server.route("PUT", "learning_target/set", request -> {
            State state = state(states, request);
            String key = request.query("key");
            if (data.learning_targets.stream().noneMatch(t -> t.key.equals(key))) {
                throw ApiError.badRequest(4001, "No learning target " + key);
            }
            synchronized (state) {
                if ("delete".equals(request.query("action"))) {
                    state.activeTargets.remove(key);
                } else {
                    state.activeTargets.add(key);
                    long value = request.queryLong("value", -1);
                    if (value > 0) state.targets.put(key, (int) value);
                }
            }
            return targets(request, data, state);
        });
        server.route("POST", "learning_target/sort", request -> {
            State state = state(states, request);
            JsonElement keys = request.json().get("keys");
            if (keys == null || !keys.isJsonArray()) throw ApiError.badRequest(4001, "The keys are missing");
            List<String> order = new ArrayList<>();
            for (JsonElement key : keys.getAsJsonArray()) {
                if (data.learning_targets.stream().noneMatch(t -> t.key.equals(key.getAsString()))) {
                    throw ApiError.badRequest(4001, "No learning target " + key.getAsString());
                }
                order.add(key.getAsString());
            }
            synchronized (state) {
                state.targetOrder.clear();
                state.targetOrder.addAll(order);
            }
            return targets(request, data, state);
        });
        server.route("GET", "study_reminder", request -> {
            State state = state(states, request);
            synchronized (state) {
                return obj("hour", state.reminderHour, "minute", state.reminderMinute, "switch", state.reminderOn);
            }
        });
        server.route("PUT", "study_reminder", request -> {
            State state = state(states, request);
            synchronized (state) {
                if (request.query("hour") != null) state.reminderHour = (int) request.queryLong("hour", 0);
                if (request.query("minute") != null) state.reminderMinute = (int) request.queryLong("minute", 0);
                if (request.query("switch") != null) state.reminderOn = Boolean.parseBoolean(request.query("switch"));
                return obj("msg", "The study reminder is saved");
            }
        });

        server.route("GET", "translation_exercise/random_exercise", request -> {
            List<Data.Exercise> pool = new ArrayList<>();
            String tag = request.query("tag");
            for (Data.Exercise e : data.translation_exercises) {
                if (tag == null || tag.isBlank() || "ALL".equalsIgnoreCase(tag) || tag.equals(e.tag)) pool.add(e);
            }
            if (pool.isEmpty()) throw ApiError.badRequest(4004, "No exercise for " + tag);
            State state = state(states, request);
            Data.Exercise e;
            synchronized (state) {
                e = pool.get(state.nextDraw++ % pool.size());
            }
            return obj("id", e.id, "en", e.en, "zh", e.zh, "tag", e.tag, "available", true);
        });
        server.route("POST", "translation_exercise/answer", request -> {
            int id = (int) request.json().get("id").getAsLong();
            String language = request.str("exercise_language");
            String answer = request.str("answer");
            Data.Exercise e = data.translation_exercises.stream().filter(x -> x.id == id).findFirst()
                    .orElseThrow(() -> ApiError.badRequest(4004, "No exercise " + id));
            if (answer == null || answer.isBlank()) throw ApiError.badRequest(4001, "The answer is missing");
            State state = state(states, request);
            synchronized (state) {
                state.translations.put(id + "_" + language, answer);
            }
            int score = score("en".equals(language) ? e.zh : e.en, answer);
            return obj("score", score, "hint", score > 60 ? null : "Compare your answer with the reference translation.");
        });
        server.route("GET", "translation_exercise/answer_records", request -> {
            State state = state(states, request);
            String tag = request.query("tag");
            String language = request.query("exercise_language");
            List<Object> list = new ArrayList<>();
            synchronized (state) {
                state.translations.forEach((key, answer) -> {
                    String[] idAndLanguage = key.split("_");
                    Data.Exercise e = data.translation_exercises.stream()
                            .filter(x -> x.id == Integer.parseInt(idAndLanguage[0])).findFirst().orElseThrow();
                    boolean tagMatches = tag == null || tag.isBlank() || "ALL".equalsIgnoreCase(tag) || tag.equals(e.tag);
                    boolean languageMatches = language == null || language.isBlank() || language.equals(idAndLanguage[1]);
                    if (tagMatches && languageMatches) {
                        list.add(obj("id", e.id, "exercise_language", idAndLanguage[1], "tag", e.tag, "en", e.en, "zh", e.zh, "answer", answer));
                    }
                });
            }
            return list;
        });
        server.route("DELETE", "translation_exercise/answer_record", request -> {
            State state = state(states, request);
            String key = request.queryLong("id", -1) + "_" + request.query("exercise_language");
            synchronized (state) {
                if (state.translations.remove(key) == null) throw ApiError.badRequest(4004, "No answer " + key);
            }
            return obj("msg", "The answer is deleted");
        });
        server.route("DELETE", "translation_exercise/all_answer_records", request -> {
            State state = state(states, request);
            synchronized (state) {
                state.translations.clear();
            }
            return obj("msg", "The answers are deleted");
        });
        // A new work in My works holds each sentence answered (the one the answer was not scored against) and the answer.
        server.route("POST", "translation_exercise/answers_to_doc", request -> {
            Account account = request.user();
            State state = state(states, request);
            StringBuilder text = new StringBuilder();
            synchronized (state) {
                state.translations.forEach((key, answer) -> {
                    String[] idAndLanguage = key.split("_");
                    Data.Exercise e = data.translation_exercises.stream()
                            .filter(x -> x.id == Integer.parseInt(idAndLanguage[0])).findFirst().orElseThrow();
                    text.append("en".equals(idAndLanguage[1]) ? e.en : e.zh).append('\n').append(answer).append('\n');
                });
            }
            if (text.length() == 0) throw ApiError.badRequest(4004, "No answers to export");
            String delta = request.server.gson.toJson(obj("ops", List.of(obj("insert", text.toString()))));
            return obj("pax_id", request.server.docs.create(account, "delta", Docs.WORK, "Translation practice", delta).id);
        });

        server.route("GET", "write_exercise/subjects/random_subject", request -> {
            List<Data.Subject> pool = new ArrayList<>();
            String tag = request.query("tag");
            for (Data.Subject s : data.writing_subjects) {
                if (tag == null || tag.isBlank() || "ALL".equalsIgnoreCase(tag) || tag.equals(s.tag)) pool.add(s);
            }
            if (pool.isEmpty()) throw ApiError.badRequest(4004, "No subject for " + tag);
            State state = state(states, request);
            Data.Subject s;
            synchronized (state) {
                s = pool.get(state.nextDraw++ % pool.size());
            }
            return subject(s, null);
        });
        server.route("POST", "write_exercise/subject", request -> {
            int id = (int) request.json().get("id").getAsLong();
            String answer = request.str("answer");
            Data.Subject s = data.writing_subjects.stream().filter(x -> x.id == id).findFirst()
                    .orElseThrow(() -> ApiError.badRequest(4004, "No subject " + id));
            if (answer == null || answer.isBlank()) throw ApiError.badRequest(4001, "The answer is missing");
            int timeUsed = request.json().has("time_used") ? request.json().get("time_used").getAsInt() : 0;
            State state = state(states, request);
            synchronized (state) {
                state.writings.put(id, new Object[] {answer, timeUsed});
            }
            int score = score(s.model_essay, answer);
            return obj("score", score, "hint", score > 60 ? null : "Read the model essay for ideas.");
        });
        server.route("GET", "write_exercise/subjects/history", request -> {
            State state = state(states, request);
            String tag = request.query("tag");
            List<Object> list = new ArrayList<>();
            synchronized (state) {
                state.writings.forEach((id, answer) -> {
                    Data.Subject s = data.writing_subjects.stream().filter(x -> x.id == id).findFirst().orElseThrow();
                    if (tag == null || tag.isBlank() || "ALL".equalsIgnoreCase(tag) || tag.equals(s.tag)) {
                        Map<String, Object> record = subject(s, (String) answer[0]);
                        record.put("time_used", answer[1]);
                        list.add(record);
                    }
                });
            }
            return list;
        });
        server.route("DELETE", "write_exercise/subject", request -> {
            State state = state(states, request);
            int id = (int) request.queryLong("id", -1);
            synchronized (state) {
                if (state.writings.remove(id) == null) throw ApiError.badRequest(4004, "No answer to subject " + id);
            }
            return obj("msg", "The answer is deleted");
        });
        server.route("DELETE", "write_exercise/subjects/history/delete", request -> {
            State state = state(states, request);
            synchronized (state) {
                state.writings.clear();
            }
            return obj("msg", "The answers are deleted");
        });
        // A new work in My works holds the subject and the account's answer to it.
        server.route("POST", "write_exercise/answer_to_doc", request -> {
            Account account = request.user();
            State state = state(states, request);
            JsonElement sent = request.json().get("id");
            if (sent == null || sent.isJsonNull()) throw ApiError.badRequest(4001, "The subject is missing");
            int id = sent.getAsInt();
            Data.Subject s = data.writing_subjects.stream().filter(x -> x.id == id).findFirst()
                    .orElseThrow(() -> ApiError.badRequest(4004, "No subject " + id));
            Object[] answer;
            synchronized (state) {
                answer = state.writings.get(id);
            }
            if (answer == null) throw ApiError.badRequest(4004, "No answer to subject " + id);
            String delta = request.server.gson.toJson(obj("ops", List.of(obj("insert", s.title + "\n" + answer[0] + "\n"))));
            return obj("pax_id", request.server.docs.create(account, "delta", Docs.WORK, s.title, delta).id);
        });

        server.route("GET", "composition_add_points/resource_left", request -> {
            State state = state(states, request);
            synchronized (state) {
                return obj("left", POLISHES_A_MONTH - polishesThisMonth(state), "resource_type", "monthly");
            }
        });
        server.route("POST", "composition_add_points", request -> {
            String essay = request.str("sentence");
            if (essay == null || essay.isBlank()) throw ApiError.badRequest(4001, "The essay is missing");
            State state = state(states, request);
            Map<String, Object> answer = polish(essay);
            synchronized (state) {
                if (polishesThisMonth(state) >= POLISHES_A_MONTH) {
                    throw new ApiError(403, 1001, "No essay polishes are left this month");
                }
                state.polishes.add(new Object[] {essay, answer, Docs.now()});
            }
            return answer;
        });
        server.route("GET", "composition_add_points/history", request -> {
            State state = state(states, request);
            // The history screen counts its pages from 1.
            int page = (int) request.queryLong("page", 1) - 1;
            List<Object> list = new ArrayList<>();
            synchronized (state) {
                for (int i = state.polishes.size() - 1; i >= 0; i--) {
                    Object[] p = state.polishes.get(i);
                    String essay = (String) p[0];
                    if (essay == null) continue;
                    list.add(obj("content", p[1], "text", essay, "word_count", essay.trim().split("\\s+").length, "timestamp", p[2]));
                }
                int total = list.size();
                return obj("total", total, "histories", list.subList(Math.min(page * 20, total), Math.min(page * 20 + 20, total)));
            }
        });
        server.route("DELETE", "composition_add_points/history", request -> {
            State state = state(states, request);
            synchronized (state) {
                // The uses stay counted: deleting the history gives no polishes back.
                state.polishes.replaceAll(p -> new Object[] {null, null, p[2]});
            }
            return obj("msg", "The history is deleted");
        });
        server.route("GET", "learning/vocab_book_list", request -> obj("id", 0, "list", wordBookList(state(states, request))));
        server.route("POST", "learning/vocab_book", request -> {
            State state = state(states, request);
            Object[] book = wordBook(request);
            int id = nextWordBookId.getAndIncrement();
            synchronized (state) {
                state.wordBooks.put(id, book);
            }
            return obj("id", id, "list", wordBookList(state));
        });
        server.route("PUT", "learning/vocab_book", request -> {
            State state = state(states, request);
            int id = (int) request.json().get("id").getAsLong();
            synchronized (state) {
                if (!state.wordBooks.containsKey(id)) throw ApiError.badRequest(4004, "No word book " + id);
                state.wordBooks.put(id, wordBook(request));
            }
            return obj("id", id, "list", wordBookList(state));
        });
        server.route("GET", "learning/vocab_book", request -> {
            State state = state(states, request);
            int id = (int) request.queryLong("id", -1);
            synchronized (state) {
                Object[] book = state.wordBooks.get(id);
                if (book == null) throw ApiError.badRequest(4004, "No word book " + id);
                return obj("id", id, "name", book[0], "desc", book[1], "word_count", ((List<?>) book[2]).size(), "words", book[2]);
            }
        });
        server.route("DELETE", "learning/vocab_book", request -> {
            State state = state(states, request);
            int id = (int) request.queryLong("id", -1);
            synchronized (state) {
                if (state.wordBooks.remove(id) == null) throw ApiError.badRequest(4004, "No word book " + id);
            }
            return obj("id", id, "list", wordBookList(state));
        });
        // Today's ranking of the accounts by the words they put in their vocabulary book to recite today (UTC), top 50.
        server.route("GET", "reciting_rank_list", request -> {
            Account user = request.user();
            java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
            List<Object[]> counts = new ArrayList<>();
            synchronized (request.server.vocabulary) {
                request.server.vocabulary.forEach((id, book) -> {
                    int n = 0;
                    synchronized (book) {
                        for (long time : book.values()) if (java.time.Instant.ofEpochSecond(time).atZone(java.time.ZoneOffset.UTC).toLocalDate().equals(today)) n++;
                    }
                    Account account = request.server.store.byId(id);
                    if (n > 0 && account != null && !account.closed) counts.add(new Object[] {account, n});
                });
            }
            counts.sort((a, b) -> Integer.compare((Integer) b[1], (Integer) a[1]));
            List<Map<String, Object>> ranks = new ArrayList<>();
            Map<String, Object> mine = null;
            for (int i = 0; i < counts.size(); i++) {
                Account account = (Account) counts.get(i)[0];
                Map<String, Object> item = obj("uid", account.id, "figure_url", account.figureUrl(request), "username", account.username,
                        "recite_num", counts.get(i)[1], "rank", i + 1);
                if (i < 50) ranks.add(item);
                if (account == user) mine = item;
            }
            if (mine == null) mine = obj("uid", user.id, "figure_url", user.figureUrl(request), "username", user.username, "recite_num", 0, "rank", 0);
            return obj("rank_list", ranks, "my_rank", mine);
        });
        server.route("GET", "continuous_study_days", request -> studyDays(request).size());
        // The study page checks in each time it loads: today is counted once among the days checked in on.
        server.route("PUT", "daily-check-in", request -> {
            State state = state(states, request);
            synchronized (state) {
                state.checkInDays.add(request.server.today());
                return obj("total", state.checkInDays.size(), "msg", "Checked in", "checked", true, "showFeedBack", false);
            }
        });
        server.route("GET", "study_statistics", request -> {
            State state = state(states, request);
            long start = request.queryLong("start", 0);
            long end = request.queryLong("end", Long.MAX_VALUE);
            // Seconds or milliseconds, as the app sends them: both compared in seconds.
            if (start > 100_000_000_000L) start /= 1000;
            if (end > 100_000_000_000L && end != Long.MAX_VALUE) end /= 1000;
            long from = start;
            long to = end;
            long added = 0;
            Map<String, Long> book = request.server.vocabulary.getOrDefault(request.user().id, Map.of());
            synchronized (book) {
                for (long time : book.values()) if (time >= from && time <= to) added++;
            }
            // The words first studied on a recite screen within the time asked for.
            Map<String, long[]> studied = BoardRoutes.studiedWords(request.server.studiedWords, request);
            long recited;
            synchronized (studied) {
                recited = studied.values().stream().filter(word -> word[0] * 86400 >= from && word[0] * 86400 <= to).count();
            }
            int days = studyDays(request).size();
            synchronized (state) {
                return obj("daily_average_minutes", 0, "exam_average_minutes", 0, "exam_minutes", 0,
                        "exam_num", state.completedExams.size(), "longest_continuous_days", days, "learned_words_num", 0,
                        "longest_read_date", "", "longest_read_minutes", 0, "longest_study_date", "", "longest_study_minutes", 0,
                        "max_recite_date", "", "max_recite_num", 0, "read_books_num", 0, "read_minutes", 0, "recited_words_num", recited,
                        "study_days_num", days, "study_time_list", List.of(), "total_study_minutes", 0,
                        "vocab_list_words_num", added, "write_minutes", 0, "write_num", state.writings.size());
            }
        });
        server.route("GET", "learning/index", request -> {
            Map<String, Object> collection = new LinkedHashMap<>();
            data.exam_types.forEach((group, types) -> {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> type : types) {
                    Map<String, Object> row = new LinkedHashMap<>(type);
                    row.put("count", data.exams.stream().filter(e -> e.get("tag").getAsString().equals(type.get("tag"))).count());
                    list.add(row);
                }
                collection.put(group, list);
            });
            collection.put("textbooks", BoardRoutes.textbooks(request, data, null));
            return collection;
        });
        server.route("GET", "english_exam/tag_list", request -> data.exam_types.getOrDefault("english", List.of()));
        server.route("GET", "english_exam/list", request -> {
            State state = state(states, request);
            String tag = request.query("tag");
            String keyword = request.query("keyword");
            int start = (int) request.queryLong("start", 0);
            int limit = (int) request.queryLong("limit", 20);
            List<Object> list = new ArrayList<>();
            for (JsonObject exam : data.exams) {
                if (!exam.get("tag").getAsString().equals(tag)) continue;
                if (keyword != null && !keyword.isBlank()
                        && !exam.get("title_en").getAsString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
                list.add(examInfo(exam, state));
            }
            if ("time_asc".equals(request.query("order_by"))) java.util.Collections.reverse(list);
            return list.subList(Math.min(start, list.size()), Math.min(start + limit, list.size()));
        });
        // The paper as a list shows it; only exams are in the data set, so another type is not found.
        server.route("GET", "english_exam/query/byType", request -> {
            if (!"exam".equals(request.query("type"))) throw new ApiError(404, 4040, "No such " + request.query("type") + ": " + request.query("id"));
            return examInfo(exam(data, request.query("id")), state(states, request));
        });
        // The papers of the tag are no longer done.
        server.route("DELETE", "english_exam/history/byTag", request -> {
            State state = state(states, request);
            String tag = request.query("tag");
            synchronized (state) {
                data.exams.stream().filter(e -> e.get("tag").getAsString().equals(tag))
                        .forEach(e -> state.completedExams.remove(e.get("id").getAsString()));
            }
            return "ok";
        });
        server.route("GET", "english_exam/history/count", request -> {
            State state = state(states, request);
            String tag = request.query("tag");
            synchronized (state) {
                return data.exams.stream().filter(e -> e.get("tag").getAsString().equals(tag)
                        && state.completedExams.contains(e.get("id").getAsString())).count();
            }
        });
        server.route("GET", "english_exam/find", request -> {
            request.user();
            JsonObject exam = exam(data, request.query("id"));
            // No account of the stand-in is a member (vip_weight 0), so a locked paper is refused.
            if (exam.get("unlock_vip_weight").getAsInt() > 0) {
                throw new ApiError(403, 1001, "This paper is for members");
            }
            return exam.get("paper");
        });
        server.route("PUT", "english_exam/setCompleted", request -> {
            JsonObject exam = exam(data, request.str("id"));
            State state = state(states, request);
            boolean completed = request.json().has("is_completed") && request.json().get("is_completed").getAsBoolean();
            synchronized (state) {
                if (completed) state.completedExams.add(exam.get("id").getAsString());
                else state.completedExams.remove(exam.get("id").getAsString());
            }
            return "ok";
        });
        server.route("POST", "english_exam/mistake/set", request -> {
            JsonObject exam = exam(data, request.str("id"));
            State state = state(states, request);
            List<Integer> wrong = new ArrayList<>();
            JsonElement list = request.json().get("mistake_questions");
            if (list != null && list.isJsonArray()) list.getAsJsonArray().forEach(i -> wrong.add(i.getAsInt()));
            synchronized (state) {
                if (wrong.isEmpty()) state.mistakes.remove(exam.get("id").getAsString());
                else state.mistakes.put(exam.get("id").getAsString(), wrong);
                state.mistakeTimes.put(exam.get("id").getAsString(), Docs.now());
            }
            return obj("msg", "The mistakes are saved");
        });
        server.route("GET", "english_exam/mistake/list", request -> {
            State state = state(states, request);
            String search = request.query("search");
            List<Object> list = new ArrayList<>();
            synchronized (state) {
                state.mistakes.forEach((id, wrong) -> {
                    Map<String, Object> info = examInfo(exam(data, id), state);
                    if (search != null && !info.get("title_en").toString().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) return;
                    info.put("mistake_questions", wrong);
                    info.put("update_time", state.mistakeTimes.get(id));
                    list.add(info);
                });
            }
            return list.stream().skip(request.queryLong("start", 0)).limit(request.queryLong("limit", 20)).toList();
        });
        server.route("GET", "english_exam/find/previous_next", request -> {
            JsonObject exam = exam(data, request.query("id"));
            State state = state(states, request);
            List<JsonObject> same = data.exams.stream().filter(e -> e.get("tag").equals(exam.get("tag"))).toList();
            int at = same.indexOf(exam);
            return obj("previous", at > 0 ? examInfo(same.get(at - 1), state) : null,
                    "next", at + 1 < same.size() ? examInfo(same.get(at + 1), state) : null);
        });
    }

    private static int polishesThisMonth(State state) {
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC);
        long monthStart = now.withDayOfMonth(1).toLocalDate().atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
        int used = 0;
        for (Object[] p : state.polishes) if ((Long) p[2] >= monthStart) used++;
        return used;
    }

    /**
     * The stand-in's polish: each sentence trimmed, its spaces collapsed, its first letter and a
     * lone "i" capitalised, and a full stop added where it ends without one; the map pairs each
     * sentence with its polished form by character offsets.
     */
    static Map<String, Object> polish(String essay) {
        StringBuilder out = new StringBuilder();
        List<Object> map = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[^.!?]+[.!?]*").matcher(essay);
        while (m.find()) {
            String before = m.group();
            if (before.isBlank()) continue;
            String after = before.trim().replaceAll("\\s+", " ").replaceAll("\\bi\\b", "I");
            after = Character.toUpperCase(after.charAt(0)) + after.substring(1);
            if (!after.matches(".*[.!?]$")) after += ".";
            int lead = before.length() - before.stripLeading().length();
            if (out.length() > 0) out.append(' ');
            map.add(obj("before_start", m.start() + lead, "before_end", m.start() + before.stripTrailing().length(),
                    "after_start", out.length(), "after_end", out.length() + after.length()));
            out.append(after);
        }
        return obj("sentence", essay, "result", out.toString(), "sentence_map", map);
    }

    /** A word book as the app sent it: a name, a description and at least one word. */
    private static Object[] wordBook(Request request) {
        String name = request.str("name");
        if (name == null || name.isBlank()) throw ApiError.badRequest(4001, "The word book needs a name");
        List<String> words = new ArrayList<>();
        JsonElement list = request.json().get("words");
        if (list != null && list.isJsonArray()) {
            for (JsonElement w : list.getAsJsonArray()) {
                String word = w.getAsString().trim();
                if (!word.isEmpty() && !words.contains(word)) words.add(word);
            }
        }
        if (words.isEmpty()) throw ApiError.badRequest(4001, "The word book has no words");
        return new Object[] {name.trim(), request.str("desc"), words};
    }

    private static List<Object> wordBookList(State state) {
        List<Object> list = new ArrayList<>();
        synchronized (state) {
            state.wordBooks.forEach((id, book) ->
                    list.add(obj("id", id, "name", book[0], "desc", book[1], "word_count", ((List<?>) book[2]).size())));
        }
        return list;
    }

    /** The days (UTC) on which the account added words to its vocabulary book. */
    private static Set<java.time.LocalDate> studyDays(Request request) {
        Set<java.time.LocalDate> days = new java.util.TreeSet<>();
        Map<String, Long> book = request.server.vocabulary.getOrDefault(request.user().id, Map.of());
        synchronized (book) {
            for (long time : book.values()) days.add(java.time.Instant.ofEpochSecond(time).atZone(java.time.ZoneOffset.UTC).toLocalDate());
        }
        return days;
    }

    private static JsonObject exam(Data data, String id) {
        return data.exams.stream().filter(e -> e.get("id").getAsString().equals(id)).findFirst()
                .orElseThrow(() -> ApiError.badRequest(4004, "No exam " + id));
    }

    private static Map<String, Object> examInfo(JsonObject exam, State state) {
        synchronized (state) {
            return obj("id", exam.get("id").getAsString(), "tag", exam.get("tag").getAsString(),
                    "title_en", exam.get("title_en").getAsString(), "unlock_vip_weight", exam.get("unlock_vip_weight").getAsInt(),
                    "is_completed", state.completedExams.contains(exam.get("id").getAsString()));
        }
    }

    private static Map<String, Object> subject(Data.Subject s, String answer) {
        return obj("available", true, "id", s.id, "model_essay", s.model_essay, "tag", s.tag, "language", s.language,
                "title", s.title, "answer", answer);
    }

    /** The share of the reference's words the answer uses, in percent (characters for Chinese). */
    static int score(String reference, String answer) {
        List<String> wanted = units(reference);
        Set<String> given = new HashSet<>(units(answer));
        if (wanted.isEmpty()) return 0;
        long hit = wanted.stream().filter(given::contains).count();
        return (int) (hit * 100 / wanted.size());
    }

    private static List<String> units(String text) {
        List<String> units = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (word.isEmpty()) continue;
            if (word.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)) {
                word.codePoints().forEach(c -> units.add(new String(Character.toChars(c))));
            } else {
                units.add(word);
            }
        }
        return units;
    }

    /** The targets in the account's order, each with today's progress: words studied, minutes read; none is kept for listening. */
    private static List<Object> targets(Request request, Data data, State state) {
        Map<String, long[]> words = BoardRoutes.studiedWords(request.server.studiedWords, request);
        long today = request.server.today();
        long wordsToday;
        synchronized (words) {
            wordsToday = words.values().stream().filter(days -> days[1] == today).count();
        }
        Account user = request.user();
        UserRoutes.today(user);
        long readMinutes = user.taskMillis.getOrDefault("read", 0L) / 60000;
        List<Object> list = new ArrayList<>();
        synchronized (state) {
            List<Data.Target> sorted = new ArrayList<>(data.learning_targets);
            sorted.sort(java.util.Comparator.comparingInt(t -> state.targetOrder.contains(t.key)
                    ? state.targetOrder.indexOf(t.key) : state.targetOrder.size()));
            for (Data.Target t : sorted) {
                list.add(obj("key", t.key, "name", t.name, "setting_text_template", t.setting_text_template, "color", t.color,
                        "is_active", state.activeTargets.contains(t.key), "target", state.targets.getOrDefault(t.key, t.target),
                        "completed", t.key.equals("word") ? wordsToday : t.key.equals("read") ? readMinutes : 0));
            }
        }
        return list;
    }

    static State state(Map<Long, State> states, Request request) {
        long id = request.user().id;
        synchronized (states) {
            return states.computeIfAbsent(id, k -> new State());
        }
    }
}
