// Vocabulary book endpoints of the stand-in backend: the words an account added, with when it added them, the ones it mastered, and the words the proofreader leaves alone.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class VocabRoutes {

    private VocabRoutes() {}

    static void register(StubServer server) {
        Map<Long, Set<String>> mastered = new HashMap<>();
        Map<Long, Set<String>> noCorrect = new HashMap<>();
        server.route("GET", "dict/vocabListWithInfo", request -> {
            List<Object> list = new ArrayList<>();
            Map<String, Long> book = book(request);
            Set<String> known = words(mastered, request);
            synchronized (book) {
                synchronized (known) {
                    book.forEach((word, time) -> list.add(obj("word", word, "add_time", time, "learn_time", 0, "mastered", known.contains(word))));
                }
            }
            return obj("list", list);
        });
        server.route("POST", "english_word/dismiss/add", request -> {
            Set<String> known = words(mastered, request);
            synchronized (known) {
                for (JsonElement word : wordList(request)) known.add(word.getAsString());
            }
            return "ok";
        });
        server.route("DELETE", "english_word/dismiss/delete", request -> {
            Set<String> known = words(mastered, request);
            synchronized (known) {
                for (JsonElement word : wordList(request)) known.remove(word.getAsString());
            }
            return "ok";
        });
        server.route("GET", "dict/custom_words", request -> {
            Set<String> kept = words(noCorrect, request);
            int start = (int) request.queryLong("start", 0);
            int limit = (int) request.queryLong("limit", 20);
            synchronized (kept) {
                List<String> all = new ArrayList<>(kept);
                return obj("count", all.size(), "words", all.subList(Math.min(start, all.size()), (int) Math.min((long) start + limit, all.size())));
            }
        });
        // The whole list at once, as the app's one text field holds it: words parted by commas.
        server.route("PUT", "dict/custom_words", request -> {
            String text = request.str("words");
            Set<String> kept = words(noCorrect, request);
            synchronized (kept) {
                kept.clear();
                if (text != null) {
                    for (String word : text.split("[,，\\n]")) if (!word.isBlank()) kept.add(word.trim());
                }
            }
            return obj("msg", "The words are saved");
        });
        server.route("GET", "dict/vocabV2", request -> {
            List<Object> words = new ArrayList<>();
            Map<String, Long> book = book(request);
            synchronized (book) {
                // Each word's look-up in the word list; a word it doesn't hold is the word as it was added.
                book.keySet().forEach(word -> words.add(DictRoutes.find(request, word) == null
                        ? obj("query", word, "errorCode", "0", "l", "en2zh-CHS") : DictRoutes.lookUp(request, word).get("youdao")));
            }
            return obj("count", words.size(), "words", words);
        });
        server.route("POST", "dict/vocab", request -> {
            String word = request.str("word");
            if (word == null || word.isBlank()) throw ApiError.badRequest(4001, "The word is missing");
            Map<String, Long> book = book(request);
            synchronized (book) {
                book.putIfAbsent(word.trim(), Docs.now());
            }
            String sentence = request.str("source_sentence");
            Map<String, String> sentences = sentences(request);
            synchronized (sentences) {
                if (sentence != null && !sentence.isBlank()) sentences.put(word.trim(), sentence.trim());
            }
            return obj("msg", "Added to the vocabulary book");
        });
        server.route("DELETE", "dict/vocab/v2", request -> {
            JsonElement words = request.json().get("words");
            if (words == null || !words.isJsonArray()) throw ApiError.badRequest(4001, "The words are missing");
            Map<String, Long> book = book(request);
            Map<String, String> sentences = sentences(request);
            synchronized (book) {
                for (JsonElement word : words.getAsJsonArray()) book.remove(word.getAsString());
            }
            synchronized (sentences) {
                for (JsonElement word : words.getAsJsonArray()) sentences.remove(word.getAsString());
            }
            return obj("msg", "Removed from the vocabulary book");
        });
    }

    private static JsonElement[] wordList(Request request) {
        JsonElement words = request.json().get("words");
        if (words == null || !words.isJsonArray()) throw ApiError.badRequest(4001, "The words are missing");
        List<JsonElement> list = new ArrayList<>();
        words.getAsJsonArray().forEach(list::add);
        return list.toArray(new JsonElement[0]);
    }

    /** One of the account's word sets of [all]. */
    private static Set<String> words(Map<Long, Set<String>> all, Request request) {
        long id = request.user().id;
        synchronized (all) {
            return all.computeIfAbsent(id, k -> new LinkedHashSet<>());
        }
    }

    /** The account's words, in the order added, with the time (seconds) each was added. */
    private static Map<String, Long> book(Request request) {
        Account account = request.user();
        Map<Long, Map<String, Long>> books = request.server.vocabulary;
        synchronized (books) {
            return books.computeIfAbsent(account.id, id -> new LinkedHashMap<>());
        }
    }

    /** The sentence each of the account's words was added with. */
    static Map<String, String> sentences(Request request) {
        Account account = request.user();
        Map<Long, Map<String, String>> all = request.server.vocabularySentences;
        synchronized (all) {
            return all.computeIfAbsent(account.id, id -> new LinkedHashMap<>());
        }
    }
}
