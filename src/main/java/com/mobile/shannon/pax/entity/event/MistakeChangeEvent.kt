/*
 * Pairs a nullable id with a non-null list of Int values named newMistakes.
 */
package com.mobile.shannon.pax.entity.event

data class MistakeChangeEvent(
        val id: String?,
        val newMistakes: List<Int>
)
