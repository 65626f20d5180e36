/*
 * Orders pairs by their Int first element, just like `SegmentStartComparator`.
 */
package com.mobile.shannon.pax.widget.getwordtextview

class SegmentStartComparatorCopy<T> : Comparator<Pair<Int, T>> {
    override fun compare(o1: Pair<Int, T>, o2: Pair<Int, T>) = compareValues(o1.first, o2.first)
}
