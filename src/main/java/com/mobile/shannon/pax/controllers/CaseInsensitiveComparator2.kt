/*
 * Orders strings by their lowercase form in the default locale; non-String arguments fail the
 * cast.
 */
package com.mobile.shannon.pax.controllers

import java.util.Locale

class CaseInsensitiveComparator2<T> : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        // Equal lowercase forms compare as zero, so "Apple" and "apple" tie.
        return compareValues(
            (o1 as String).lowercase(Locale.getDefault()),
            (o2 as String).lowercase(Locale.getDefault()),
        )
    }
}
