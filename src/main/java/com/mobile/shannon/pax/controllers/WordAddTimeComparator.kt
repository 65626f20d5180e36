package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.dictionary.WordInfo

// Sorts words by add time, newest first.
class WordAddTimeComparator : Comparator<WordInfo> {
    override fun compare(o1: WordInfo, o2: WordInfo): Int {
        // Arguments are swapped to get descending order; compareValues ranks null lowest, so null
        // times sort last.
        return compareValues(o2.add_time, o1.add_time)
    }
}
