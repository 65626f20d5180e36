/*
 * Wraps a single sentence to be polished, and the sentence may be null.
 */
package com.mobile.shannon.pax.entity.algo

data class WritingPolishRequest(
    val sentence: String?,
)
