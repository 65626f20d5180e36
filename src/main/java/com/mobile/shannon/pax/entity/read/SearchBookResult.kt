/*
 * Pairs a start and end position with text to show and an optional list of highlight strings.
 */
package com.mobile.shannon.pax.entity.read

data class SearchBookResult(
    val start: Int,
    val end: Int,
    val showText: String,
    val highlightString: MutableList<String>?
)
