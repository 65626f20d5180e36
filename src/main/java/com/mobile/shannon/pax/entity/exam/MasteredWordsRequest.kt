/*
 * Holds a list of word strings in a single field named words.
 */
package com.mobile.shannon.pax.entity.exam

data class MasteredWordsRequest(
    val words: List<String>
)
