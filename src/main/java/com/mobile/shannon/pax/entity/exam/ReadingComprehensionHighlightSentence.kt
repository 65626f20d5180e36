/*
 * Marks a highlighted passage sentence by its start and end index.
 */
package com.mobile.shannon.pax.entity.exam

data class ReadingComprehensionHighlightSentence(val start_index: Int, val end_index: Int)
