/*
 * Comparator that sorts documents by their metadata creation time.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.PaxDoc

// Orders documents by creation time, newest first.
class CreateTimeComparator<T> : Comparator<PaxDoc> {
    override fun compare(doc: PaxDoc, other: PaxDoc): Int {
        val a = other.metadata?.createTime()
        val b = doc.metadata?.createTime()
        // The arguments are swapped to give descending order. If doc is at 5 and other at 3,
        // compareValues(3, 5) < 0, so doc comes first. A null time sorts after any set time.
        return compareValues(a, b)
    }
}
