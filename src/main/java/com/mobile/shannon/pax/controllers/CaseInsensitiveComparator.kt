/*
 * Orders strings by their lowercased forms in the default locale.
 */
package com.mobile.shannon.pax.controllers

import java.util.Locale

class CaseInsensitiveComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // Non-String values make this cast throw.
        val s1 = (o1 as String).lowercase(Locale.getDefault())
        val s2 = (o2 as String).lowercase(Locale.getDefault())
        return compareValues(s1, s2)
    }
}
