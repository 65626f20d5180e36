/*
 * Stores a word and its optional translation info as a Room row in word_table, keyed by the word
 * and read from the JSON field vocabulary.
 */
package com.mobile.shannon.pax.entity.dictionary

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "word_table")
data class WordTranslation(@SerializedName("vocabulary") @PrimaryKey val word: String, val info: WordTranslationEntity?) : WordStudy {
    /**
     * Compares only the word, matching the primary key, so entries with different info are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is WordTranslation) return false
        return other.word == word
    }

    override fun hashCode(): Int {
        return word.hashCode()
    }

    /**
     * Not the summary-page string, so getItemType yields WORD_RECITE_DEFAULT (0).
     */
    override fun studyType(): String {
        return "word_translation"
    }

    override fun studyWord(): String {
        return word
    }
}
