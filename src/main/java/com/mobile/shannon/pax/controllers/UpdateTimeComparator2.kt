package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.PaxDoc

// Orders documents by update time, most recent first.
class UpdateTimeComparator2<T> : Comparator<PaxDoc> {
    override fun compare(doc: PaxDoc, other: PaxDoc): Int {
        // Arguments are swapped for most recent first; documents without an update time sort last.
        val a = other.metadata?.updateTime()
        val b = doc.metadata?.updateTime()
        return compareValues(a, b)
    }
}
