/*
 * Groups a type string with an optional set of words, so duplicate words collapse.
 */
package com.mobile.shannon.pax.entity.read

data class WordCategoryLabels(
    val type: String,
    val words: Set<String>?
)
