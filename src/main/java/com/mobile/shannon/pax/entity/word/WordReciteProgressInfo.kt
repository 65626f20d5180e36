/*
 * Holds a word table's recitation position; every field may be null.
 */
package com.mobile.shannon.pax.entity.word

data class WordReciteProgressInfo(
    val wordTableId: Int?,
    val group: Int?,
    val sort: Int?,
    val groupSize: Int?,
    val currentWord: String?
)
