/*
 * Orders WordInfo entries newest first by add_time.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.dictionary.WordInfo

class WordInfoAddTimeDescendingComparator<T> : java.util.Comparator<WordInfo> {
    override fun compare(o1: WordInfo, o2: WordInfo): Int {
        // Swapping the arguments gives descending order, and any null add_time sorts last.
        return compareValues(o2.add_time, o1.add_time)
    }
}
