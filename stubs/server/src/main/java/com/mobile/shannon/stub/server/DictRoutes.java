// Dictionary endpoints of the stand-in backend: look-ups, suggestions, source sentences, sentence translation and grammar notes, from its word list (words.json).
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import com.google.gson.Gson;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DictRoutes {

    /** One entry of words.json; explains are "part of speech. meaning；meaning". */
    static final class Entry {
        String word;
        String uk;
        String us;
        List<String> explains;
        Map<String, List<String>> phrases;
        List<String> sentences;
        Map<String, String> forms;
        String explain;
        String antonyms;

        /** The first meaning, e.g. "苹果" for "n. 苹果；苹果树". */
        String meaning() {
            String first = explains.get(0);
            return first.substring(first.indexOf('.') + 1).split("；")[0].trim();
        }

        String partOfSpeech() {
            String first = explains.get(0);
            return first.substring(0, first.indexOf('.') + 1);
        }
    }

    static final class Words {
        List<Entry> words;
    }

    private static final Pattern TOKEN = Pattern.compile("[A-Za-z]+(?:'[A-Za-z]+)?|[^A-Za-z\\s]");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    private DictRoutes() {}

    static void register(StubServer server) {
        server.route("GET", "dict/autocomplete", request -> {
            String input = request.query("word");
            if (input == null || input.isBlank()) throw ApiError.badRequest(4001, "The word is missing");
            String prefix = input.trim().toLowerCase(Locale.ROOT);
            long size = request.queryLong("size", 10);
            List<String> predictions = new ArrayList<>();
            for (Entry entry : request.server.words.words) {
                boolean match = CHINESE.matcher(prefix).find()
                        ? String.join("", entry.explains).contains(prefix)
                        : entry.word.toLowerCase(Locale.ROOT).startsWith(prefix);
                if (match && predictions.size() < size) predictions.add(entry.word);
            }
            return obj("predictions", predictions);
        });
        server.route("GET", "dict/youdao", DictRoutes::lookUp);
        server.route("POST", "dict/vocsInfo", DictRoutes::lookUpAll);
        // Cloze questions: the word's sentences, and three other words to choose among.
        server.route("POST", "dict/similar_words/v2", request -> choices(request, false));
        // English-to-English questions: the word's English meaning, and the word among three others.
        server.route("POST", "dict/english_choice_words", request -> choices(request, true));
        server.route("POST", "dict/vocab_learning_by_example_sentence", DictRoutes::exampleSentences);
        server.route("GET", "dict/speech", DictRoutes::speech);
        server.route("GET", "dict/reportWordQuery", request -> {
            String word = request.query("q");
            if (word == null || word.isBlank()) throw ApiError.badRequest(4001, "The word is missing");
            Map<String, Integer> counts = request.server.wordQueries;
            int count;
            synchronized (counts) {
                count = counts.merge(word.trim().toLowerCase(Locale.ROOT), 1, Integer::sum);
            }
            return obj("msg", "Looked up " + count + " time(s): " + word.trim());
        });
        server.route("GET", "dict/source_sentence", request -> {
            String word = request.query("word");
            if (word == null || word.isBlank()) throw ApiError.badRequest(4001, "The word is missing");
            Map<String, String> sentences = VocabRoutes.sentences(request);
            synchronized (sentences) {
                return obj("source_sentence", sentences.get(word.trim()));
            }
        });
        // The speech service's token, new on each call; the app's speech SDK stand-in takes any.
        server.route("GET", "ali/token", request -> obj("Id", java.util.UUID.randomUUID().toString().replace("-", ""),
                "ExpireTime", Docs.now() + 24 * 3600));
        server.route("POST", "translate", DictRoutes::translate);
        server.route("POST", "underline/grammar_explain", DictRoutes::grammar);
    }

    static Words load(Gson gson) {
        try (InputStream in = DictRoutes.class.getResourceAsStream("words.json")) {
            if (in == null) throw new IllegalStateException("words.json is not on the class path");
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Words.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The entry of a word or of one of its forms ("ran" finds "run"), ignoring case; null when unknown. */
    static Entry find(Request request, String word) {
        String wanted = word.trim().toLowerCase(Locale.ROOT);
        for (Entry entry : request.server.words.words) {
            if (entry.word.toLowerCase(Locale.ROOT).equals(wanted)) return entry;
        }
        for (Entry entry : request.server.words.words) {
            if (entry.forms != null && entry.forms.values().stream().anyMatch(wanted::equalsIgnoreCase)) return entry;
        }
        return null;
    }

    private static Object lookUp(Request request) {
        String q = request.query("q");
        if (q == null || q.isBlank()) throw ApiError.badRequest(4001, "The word is missing");
        return lookUp(request, q.trim());
    }

    /** The look-up of each known word of "vocs", under the word as it was asked; unknown words are left out. */
    private static Object lookUpAll(Request request) {
        com.google.gson.JsonElement vocs = request.json().get("vocs");
        if (vocs == null || !vocs.isJsonArray()) throw ApiError.badRequest(4001, "The words are missing");
        List<Object> list = new ArrayList<>();
        for (com.google.gson.JsonElement voc : vocs.getAsJsonArray()) {
            String word = voc.getAsString();
            if (!word.isBlank() && find(request, word) != null) list.add(obj("vocabulary", word, "info", lookUp(request, word.trim())));
        }
        return list;
    }

    private static Object choices(Request request, boolean byMeaning) {
        com.google.gson.JsonElement query = request.json().get("query");
        if (query == null || !query.isJsonArray()) throw ApiError.badRequest(4001, "The words are missing");
        List<Object> list = new ArrayList<>();
        for (com.google.gson.JsonElement q : query.getAsJsonArray()) {
            Entry entry = find(request, q.getAsString());
            if (entry == null) continue;
            List<String> others = new ArrayList<>();
            List<Entry> all = request.server.words.words;
            // The words after it in the list, those of its part of speech first.
            for (int pass = 0; pass < 2 && others.size() < 3; pass++) {
                for (int i = 1; i < all.size() && others.size() < 3; i++) {
                    Entry other = all.get((all.indexOf(entry) + i) % all.size());
                    boolean samePart = other.partOfSpeech().equals(entry.partOfSpeech());
                    if ((pass == 0) == samePart && !others.contains(other.word)) others.add(other.word);
                }
            }
            if (byMeaning) {
                others.add(0, entry.word);
                list.add(obj("query", entry.word, "sentences", entry.explain == null ? List.of() : List.of(entry.explain),
                        "words", others, "answer", entry.word));
            } else {
                list.add(obj("query", entry.word, "sentences", entry.sentences == null ? List.of() : entry.sentences, "words", others));
            }
        }
        return list;
    }

    /**
     * For each known word, a question a sentence of it: the sentence with the word to highlight,
     * its translation and audio, and the word's meaning among the first meanings of three other words.
     */
    private static Object exampleSentences(Request request) {
        com.google.gson.JsonElement words = request.json().get("words");
        if (words == null || !words.isJsonArray()) throw ApiError.badRequest(4001, "The words are missing");
        List<Entry> all = request.server.words.words;
        List<Object> list = new ArrayList<>();
        for (com.google.gson.JsonElement w : words.getAsJsonArray()) {
            Entry entry = find(request, w.getAsString());
            if (entry == null || entry.sentences == null) continue;
            List<Object> questions = new ArrayList<>();
            for (String sentence : entry.sentences) {
                List<String> choices = new ArrayList<>(List.of(entry.meaning()));
                for (int i = 1; choices.size() < 4 && i < all.size(); i++) {
                    String other = all.get((all.indexOf(entry) + i) % all.size()).meaning();
                    if (!choices.contains(other)) choices.add(other);
                }
                java.util.Collections.rotate(choices, sentence.length() % choices.size());
                questions.add(obj("sentence", sentence, "highlight_word", entry.word,
                        "audio_url", request.url("dict/speech?word=" + java.net.URLEncoder.encode(entry.word, StandardCharsets.UTF_8) + "&type=2"),
                        "translation", toChinese(request, sentence), "choices", choices, "answer", entry.meaning()));
            }
            list.add(obj("word", w.getAsString(), "questions", questions));
        }
        return list;
    }

    static Map<String, Object> lookUp(Request request, String query) {
        if (CHINESE.matcher(query).find()) {
            List<String> words = new ArrayList<>();
            for (Entry entry : request.server.words.words) {
                if (String.join("", entry.explains).contains(query)) words.add(entry.word);
            }
            if (words.isEmpty()) throw ApiError.badRequest(4004, "No entry for " + query);
            return obj("youdao", obj(
                    "query", query, "l", "zh-CHS2en", "errorCode", "0",
                    "basic", obj("explains", words),
                    "translation", List.of(words.get(0)),
                    "timestamp", Docs.now()));
        }
        Entry entry = find(request, query);
        if (entry == null) throw ApiError.badRequest(4004, "No entry for " + query);
        List<Object> wfs = new ArrayList<>();
        if (entry.forms != null) entry.forms.forEach((name, value) -> wfs.add(obj("wf", obj("name", name, "value", value))));
        List<Object> web = new ArrayList<>();
        if (entry.phrases != null) entry.phrases.forEach((key, values) -> web.add(obj("key", key, "value", values)));
        String speech = "dict/speech?word=" + java.net.URLEncoder.encode(entry.word, StandardCharsets.UTF_8);
        return obj(
                "youdao", obj(
                        "query", query,
                        "l", "en2zh-CHS",
                        "errorCode", "0",
                        "basic", obj(
                                "explains", entry.explains,
                                "uk-phonetic", entry.uk,
                                "us-phonetic", entry.us,
                                "uk-speech", request.url(speech + "&type=1"),
                                "us-speech", request.url(speech + "&type=2"),
                                "wfs", wfs),
                        "translation", List.of(entry.meaning()),
                        "web", web,
                        "timestamp", Docs.now(),
                        "origin", entry.word.equalsIgnoreCase(query) ? null : entry.word,
                        "explain", entry.explain,
                        "antonyms", entry.antonyms),
                "sentences", entry.sentences);
    }

    /**
     * The word spoken as a WAV file: one tone a letter, lower for type 1 (British) than for type 2
     * (American), so each word and accent sounds its own.
     */
    private static Object speech(Request request) {
        String word = request.query("word");
        if (word == null || word.isBlank() || find(request, word) == null) throw new ApiError(404, 404, "No speech for " + word);
        return tones(word.trim().toLowerCase(Locale.ROOT), "2".equals(request.query("type")) ? 330 : 220);
    }

    /** A WAV file of an eighth of a second's tone for each letter, from base up by the letter. */
    static StubServer.Raw tones(String letters, double base) {
        int rate = 8000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (char c : letters.toCharArray()) {
            double freq = base + (c - 'a') * 12;
            for (int i = 0; i < rate / 8; i++) {
                short sample = (short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000);
                pcm.write(sample & 0xff);
                pcm.write((sample >> 8) & 0xff);
            }
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 36 + data.length, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 16, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 1, 2);
        writeInt(wav, rate, 4);
        writeInt(wav, rate * 2, 4);
        writeInt(wav, 2, 2);
        writeInt(wav, 16, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, data.length, 4);
        wav.writeBytes(data);
        return new StubServer.Raw("audio/wav", wav.toByteArray());
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xff);
    }

    /** Word by word: each known English word becomes its first meaning; Chinese text goes the other way. */
    private static Object translate(Request request) {
        String src = request.str("src");
        if (src == null || src.isBlank()) throw ApiError.badRequest(4001, "The text is missing");
        boolean fromChinese = CHINESE.matcher(src).find();
        List<Object> sentences = new ArrayList<>();
        StringBuilder para = new StringBuilder();
        for (String sentence : src.trim().split("(?<=[.!?。！？])\\s*")) {
            if (sentence.isBlank()) continue;
            String translated = fromChinese ? toEnglish(request, sentence) : toChinese(request, sentence);
            para.append(translated);
            sentences.add(obj(
                    "from_lan", fromChinese ? "zh" : "en",
                    "to_lan", fromChinese ? "en" : "zh",
                    "len", sentence.length(),
                    "translate", translated));
        }
        return obj("sentences", sentences, "trans_para", para.toString());
    }

    private static String toChinese(Request request, String sentence) {
        StringBuilder out = new StringBuilder();
        Matcher token = TOKEN.matcher(sentence);
        while (token.find()) {
            String t = token.group();
            Entry entry = Character.isLetter(t.charAt(0)) ? find(request, t) : null;
            if (entry != null) {
                out.append(entry.meaning());
            } else if (".".equals(t)) {
                out.append("。");
            } else if ("?".equals(t)) {
                out.append("？");
            } else if (",".equals(t)) {
                out.append("，");
            } else {
                if (out.length() > 0 && Character.isLetter(t.charAt(0))) out.append(' ');
                out.append(t);
            }
        }
        return out.toString();
    }

    private static String toEnglish(Request request, String sentence) {
        Map<Integer, String> byPlace = new java.util.TreeMap<>();
        for (Entry entry : request.server.words.words) {
            int at = sentence.indexOf(entry.meaning());
            if (at >= 0) byPlace.putIfAbsent(at, entry.word);
        }
        String words = String.join(" ", byPlace.values());
        return words.isEmpty() ? sentence : words.substring(0, 1).toUpperCase(Locale.ROOT) + words.substring(1) + ".";
    }

    /**
     * The sentence's kind, its subject and predicate verb, then each known word with its part of
     * speech and meaning; an empty result when no word of the sentence is known.
     */
    private static Object grammar(Request request) {
        String text = request.str("text");
        if (text == null || text.isBlank()) throw ApiError.badRequest(4001, "The text is missing");
        Map<String, Entry> known = new LinkedHashMap<>();
        Map<String, String> roles = new HashMap<>();
        Matcher token = TOKEN.matcher(text);
        while (token.find()) {
            String t = token.group();
            Entry entry = Character.isLetter(t.charAt(0)) ? find(request, t) : null;
            if (entry == null || known.containsKey(t)) continue;
            known.put(t, entry);
            String pos = entry.partOfSpeech();
            if (!roles.containsKey("verb") && pos.equals("v.") && roles.containsKey("subject")) roles.put("verb", t);
            if (!roles.containsKey("subject") && (pos.equals("pron.") || pos.equals("n."))) roles.put("subject", t);
        }
        if (known.isEmpty()) return obj("result", "");
        StringBuilder result = new StringBuilder(text.trim().endsWith("?") ? "Question." : "Statement.");
        if (roles.containsKey("subject")) result.append(" Subject: ").append(roles.get("subject")).append('.');
        if (roles.containsKey("verb")) result.append(" Predicate verb: ").append(roles.get("verb")).append('.');
        known.forEach((word, entry) -> result.append('\n').append(word).append(": ").append(String.join(" ", entry.explains)));
        return obj("result", result.toString());
    }
}
