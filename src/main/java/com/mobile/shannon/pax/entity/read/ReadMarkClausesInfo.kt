/*
 * Holds the thought and question counts alongside a clause list that may be null.
 */
package com.mobile.shannon.pax.entity.read

data class ReadMarkClausesInfo(
    var thought: Int,
    var question: Int,
    val clauses: List<ReadMarkClause>?
)
