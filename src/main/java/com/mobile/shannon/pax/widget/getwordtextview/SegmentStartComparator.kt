/*
 * Orders pairs by their Int first element only, ignoring the second.
 */
package com.mobile.shannon.pax.widget.getwordtextview

class SegmentStartComparator<T> : Comparator<Pair<Int, T>> {
    override fun compare(o1: Pair<Int, T>, o2: Pair<Int, T>) = compareValues(o1.first, o2.first)
}
