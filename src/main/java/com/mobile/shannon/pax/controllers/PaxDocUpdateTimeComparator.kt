package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.PaxDoc

/**
 * Comparator for PAX documents based on their update time.
 * Used for sorting documents by their last modification time, newest first.
 */
class PaxDocUpdateTimeComparator<T> : Comparator<PaxDoc> {
    /**
     * Arguments are swapped so that later update times sort first. compareValues ranks null
     * lowest, so documents without metadata or an update time sort last.
     */
    override fun compare(a: PaxDoc, b: PaxDoc): Int = compareValues(b.metadata?.updateTime(), a.metadata?.updateTime())
}
