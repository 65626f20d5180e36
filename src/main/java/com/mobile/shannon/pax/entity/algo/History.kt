/*
 * Groups a nullable list of strings with a non-null word count and a Long timestamp.
 */
package com.mobile.shannon.pax.entity.algo

data class History(
    val text: List<String>?,
    val word_count: Int,
    val timestamp: Long
)
