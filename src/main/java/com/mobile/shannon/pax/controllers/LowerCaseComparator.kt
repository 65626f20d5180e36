/*
 * Sorts strings ignoring case by comparing their lowercase forms under the default locale.
 */
package com.mobile.shannon.pax.controllers

import java.util.Locale

class LowerCaseComparator<T> : Comparator<String> {

    override fun compare(o1: String, o2: String): Int {
        return compareValues(o1.lowercase(Locale.getDefault()), o2.lowercase(Locale.getDefault()))
    }
}
