/*
 * Request payload with start and end indexes defaulting to -1, plus a ReadMark-list callback.
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.read.ReadMark

data class QueryOpenReadMarkListByStartEndEvent(
    val startIndex: Int = -1, val endIndex: Int = -1, val callback: (markList: List<ReadMark>) -> Unit
)
