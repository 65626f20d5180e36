// The small data set the stand-in backend ships (data.json beside this class): wallpapers, folder covers, fonts, reads, transcripts, books, expert reviews.
package com.mobile.shannon.stub.server;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Colours are six hex digits; the server draws each as a solid image. */
final class DataSet {

    static final class Cover {
        int id;
        long root_id;
        String color;
        int unlock_vip_weight;
    }

    static final class Font {
        int id;
        String font;
        String font_family;
        String language;
        String font_type;
        /** The file a machine's font folder holds for it, sent under the name <font>.ttf */
        String file;
    }

    /** An article, blog, poem, sample or transcript episode: its paragraphs become the read's text nodes. */
    static final class Read {
        String type;
        String id;
        String title;
        String author;
        /** The discover tags it is listed under; a sample's first tag is its category. */
        List<String> tags;
        /** For a transcript episode, the season it belongs to. */
        String season;
        List<String> paragraphs;
    }

    /** A TV or film series: its seasons, whose episodes are the transcript reads naming them. */
    static final class Series {
        String id;
        String title_en;
        String title_zh;
        String author_en;
        List<Season> seasons;
    }

    static final class Season {
        String id;
        String title_en;
    }

    /**
     * A book: the catalogue shows those with a language; each part is one page of its text, with
     * the chapter title of the same index.
     */
    static final class Book {
        String id;
        String title_en;
        String title_zh;
        String author_en;
        String author_zh;
        String language;
        int difficulty;
        int total_word_num;
        boolean has_audio;
        String header;
        List<String> parts;
        List<String> chapters;
        /** For a bilingual book: each part's sentences in Chinese. */
        List<List<String>> translations;

        /** The book's words: the data set's count of the whole book where it gives one, else its parts' words. */
        int words() {
            return total_word_num > 0 ? total_word_num : counted(parts.size());
        }

        /** The rating score the app tags the difficulty by (2.5 Easy, 3.5 Standard, 4.5 Hard); -1, none, for a book of no difficulty. */
        float rating() {
            return difficulty > 0 ? difficulty + 1.5f : -1;
        }

        /** The words before each part, in the count of words(), as a book's part_progress_list gives them. */
        List<Integer> progress() {
            List<Integer> before = new ArrayList<>();
            for (int i = 0; i < parts.size(); i++) before.add((int) ((long) counted(i) * words() / counted(parts.size())));
            return before;
        }

        /** The words of the first n parts, as a part's word_num counts them. */
        private int counted(int n) {
            int words = 0;
            for (String part : parts.subList(0, n)) words += part.split("\\s+").length;
            return words;
        }
    }

    /** The newest release of the app, as the update check gets it. */
    static final class Release {
        String version;
        int versionCode;
        String description;
        boolean forceUpdate;
    }

    /** The expert reviews the order page offers: the types, the word limits and the turnarounds. */
    static final class ExpertReview {
        List<ReviewType> types;
        List<ReviewSpec> specs;
        List<Turnaround> turnarounds;
    }

    /** A type of review, with its price for a thousand words: listed, and offered. */
    static final class ReviewType {
        String article_type;
        String zh_name;
        String en_name;
        boolean preference_nationality;
        float price_thousand_words;
        float offer_thousand_words;
    }

    /** A word limit an order is placed with; it is priced by its most words. */
    static final class ReviewSpec {
        String specification;
        String number_min;
        float number_max;
    }

    /** How soon the review comes back; a quicker one costs this many times the price. */
    static final class Turnaround {
        String need_time;
        String label;
        float factor;
    }

    Release release;
    List<String> wallpapers;
    List<Book> books;
    List<Read> reads;
    List<String> avatar_colors;
    List<Cover> folder_covers;
    List<Font> fonts;
    /** The discover tags by their Chinese names. */
    java.util.Map<String, String> tag_names;
    List<Series> transcripts;
    ExpertReview expert_review;

    static DataSet load(Gson gson) {
        try (InputStream in = DataSet.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IllegalStateException("data.json is not on the class path");
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), DataSet.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    String avatarColor(long userId) {
        return avatar_colors.get((int) (userId % avatar_colors.size()));
    }
}
