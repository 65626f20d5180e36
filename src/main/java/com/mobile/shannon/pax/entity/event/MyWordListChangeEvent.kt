/*
 * Holds a non-null action that has a default, plus a nullable word list and a nullable sentence.
 */
package com.mobile.shannon.pax.entity.event

data class MyWordListChangeEvent(
        val action: String = "",
        val words: List<String>?,
        val sentence: String?
)
