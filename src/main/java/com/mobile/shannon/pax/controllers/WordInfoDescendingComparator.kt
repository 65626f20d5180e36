/*
 * Sorts WordInfo entries by word, largest first.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.dictionary.WordInfo

/**
 * Orders words descending.
 */
class WordInfoDescendingComparator<T> : Comparator<WordInfo> {
    override fun compare(a: WordInfo, b: WordInfo): Int {
        // Swapped arguments invert the order, so compare(apple, zoo) is positive.
        return compareValues(b.word, a.word)
    }
}
