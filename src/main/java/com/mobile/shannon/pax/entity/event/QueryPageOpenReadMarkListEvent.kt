/*
 * Requests the read marks for a page range, with the result delivered through the callback rather
 * than returned.
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.read.ReadMark

data class QueryPageOpenReadMarkListEvent(val pageStart: Int, val pageEnd: Int, val callback: (result: List<ReadMark>) -> Unit)
