/*
 * Holds a sentence, its polished result and a list of SentenceRelation links, and any of the three
 * may be null.
 */
package com.mobile.shannon.pax.entity.algo

data class WritingPolishResponse(
    val sentence: String?,
    val result: String?,
    val sentence_map: List<SentenceRelation>?,
)
