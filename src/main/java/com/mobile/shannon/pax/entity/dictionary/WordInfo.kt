/*
 * Holds a word with its add and learn times and mastered flag; equality and hashing use only the
 * word.
 */
package com.mobile.shannon.pax.entity.dictionary

data class WordInfo(val word: String, var add_time: Long = 0L, var learn_time: Long = 0L, var mastered: Boolean = false) {
    override fun equals(other: Any?): Boolean {
        if (other !is WordInfo) return false
        return word == other.word
    }

    override fun hashCode(): Int = word.hashCode()
}
