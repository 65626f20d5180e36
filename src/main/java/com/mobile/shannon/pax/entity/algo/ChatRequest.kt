/*
 * Carries optional chat input text and an optional language code.
 */
package com.mobile.shannon.pax.entity.algo

data class ChatRequest(
    val text: String?,
    val lang: String?
)
