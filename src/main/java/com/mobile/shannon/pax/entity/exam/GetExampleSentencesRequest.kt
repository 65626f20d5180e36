/*
 * Request body carrying a nullable list of word strings.
 */
package com.mobile.shannon.pax.entity.exam

data class GetExampleSentencesRequest(
    val words: List<String>?
)
