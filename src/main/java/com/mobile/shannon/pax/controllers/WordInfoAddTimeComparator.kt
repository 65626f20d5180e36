/*
 * Compares two WordInfo entries by their add_time, leaving the ordering rule to
 * CoroutineUtils.compareTimes.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.dictionary.WordInfo
import com.mobile.shannon.base.utils.CoroutineUtils

class WordInfoAddTimeComparator : Comparator<WordInfo> {
    override fun compare(o1: WordInfo, o2: WordInfo): Int {
        return CoroutineUtils.compareTimes(o1.add_time, o2.add_time)
    }
}
