/*
 * Carries a total count beside a non-null list of polish history entries.
 */
package com.mobile.shannon.pax.entity.algo

data class WritingPolishHistoryResponse(
    val total: Int,
    val histories: List<WritingPolishHistory>
)
