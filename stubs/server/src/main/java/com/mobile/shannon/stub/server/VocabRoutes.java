// Vocabulary book endpoints of the stand-in backend: the words an account added, with when it added them.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VocabRoutes {

    private VocabRoutes() {}

    static void register(StubServer server) {
        server.route("GET", "dict/vocabListWithInfo", request -> {
            List<Object> list = new ArrayList<>();
            Map<String, Long> book = book(request);
            synchronized (book) {
                book.forEach((word, time) -> list.add(obj("word", word, "add_time", time, "learn_time", 0, "mastered", false)));
            }
            return obj("list", list);
        });
        server.route("GET", "dict/vocabV2", request -> {
            List<Object> words = new ArrayList<>();
            Map<String, Long> book = book(request);
            synchronized (book) {
                // The stand-in holds no dictionary: each entry is the word as it was added.
                book.keySet().forEach(word -> words.add(obj("query", word, "errorCode", "0", "l", "en2zh-CHS")));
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
