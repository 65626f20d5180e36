/*
 * Lists the file kinds the app knows, each with the string used for it in requests, plus lookup
 * from that string back to the constant and a check for kinds that belong in discover.
 */
package com.mobile.shannon.pax.entity.file

enum class PaxFileType(val requestType: String) {
    UNKNOWN("unknown"),
    DELTA("delta"),
    FOLDER("folder"),
    PDF("pdf"),
    HTML("html"),
    TXT("txt"),
    IMAGE("image"),
    SAMPLE("sample"),
    POEM("poem"),
    TRANSCRIPT("transcript"),
    TRANSCRIPT_SET("transcript_set"),
    BOOK("book"),
    BLOG("blog"),
    VIDEO("video"),
    AUDIO("audio"),
    GOODREADS("goodreads"),
    BRIEF("brief"),
    EXAM("exam"),
    WORDBOOK("wordbook"),
    TRANSLATION_EXERCISE("translation_exercise");

    companion object {
        /**
         * Built once from values() and keyed by requestType; every key is distinct, so no entry
         * overwrites another.
         */
        private val map: Map<String, PaxFileType> = mutableMapOf<String, PaxFileType>().apply {
            for (ft in PaxFileType.values()) {
                put(ft.requestType, ft)
            }
        }

        /**
         * Exact, case-sensitive lookup; e.g. "pdf" gives PDF, while "PDF", an unlisted string or
         * null gives null.
         */
        fun get(str: String?): PaxFileType? {
            return map[str]
        }

        /**
         * True only for the eight listed kinds; it compares raw strings, so null or an unlisted
         * string returns false.
         */
        fun isDiscoverType(str: String?): Boolean {
            return str == BOOK.requestType
                    || str == SAMPLE.requestType
                    || str == POEM.requestType
                    || str == BLOG.requestType
                    || str == VIDEO.requestType
                    || str == AUDIO.requestType
                    || str == GOODREADS.requestType
                    || str == TRANSCRIPT.requestType
        }
    }
}
