/*
 * Response carrying a non-null list of integers named wordbooks.
 */
package com.mobile.shannon.pax.entity.exam

data class GetExampleSentenceOpenWordBooksResponse(
    val wordbooks: List<Int>
)
