/*
 * Carries a total of read marks, -1 by default in Kotlin calls, and the list of marks.
 */
package com.mobile.shannon.pax.entity.read

data class QueryReadMarksResponse(val total: Int = -1, val marks: List<ReadMark>?)
