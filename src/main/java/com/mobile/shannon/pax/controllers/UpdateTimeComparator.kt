/*
 * Sorts PaxDoc items by update time, newest first.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.PaxDoc

object UpdateTimeComparator : Comparator<PaxDoc> {
    /**
     * 按照文档更新时间降序排序
     */
    override fun compare(o1: PaxDoc, o2: PaxDoc): Int {
        // Swapped arguments make the order descending, and null times sort last.
        return compareValues(o2.metadata?.updateTime(), o1.metadata?.updateTime())
    }
}
