/*
 * Pairs a non-null polish response with nullable text, a word count and a timestamp.
 */
package com.mobile.shannon.pax.entity.algo

data class WritingPolishHistory(
    val content: WritingPolishResponse,
    val text: String?,
    val word_count: Int,
    val timestamp: Long
)
