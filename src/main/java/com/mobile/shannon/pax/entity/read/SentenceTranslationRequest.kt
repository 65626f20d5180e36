/*
 * Carries the source text to translate; id and type default to null when not given.
 */
package com.mobile.shannon.pax.entity.read

data class SentenceTranslationRequest(
    val src: String,
    val id: String? = null,
    val type: String? = null
)
