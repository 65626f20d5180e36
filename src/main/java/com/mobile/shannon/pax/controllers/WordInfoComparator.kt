/*
 * Orders WordInfo items by their word field through CoroutineUtils.compareNullable.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.dictionary.WordInfo
import com.mobile.shannon.base.utils.CoroutineUtils

class WordInfoComparator : Comparator<WordInfo> {
    override fun compare(o1: WordInfo?, o2: WordInfo?): Int {
        // Both arguments must be non-null, or this throws NullPointerException.
        return CoroutineUtils.compareNullable(o1!!.word, o2!!.word)
    }
}
