package com.mobile.shannon.pax.entity.dictionary

/** The summary page that closes a round of word study; it stands for no word. */
class WordStudySummary : WordStudy {
    override fun studyType(): String = "WORD_RECITE_SUMMARY_PAGE"

    override fun studyWord(): String = ""
}
