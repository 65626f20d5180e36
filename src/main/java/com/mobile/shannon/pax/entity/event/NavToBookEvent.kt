package com.mobile.shannon.pax.entity.event

/**
 * Sent by the book's directory: a search match gives its start and end offsets, a part row gives
 * the part index and 0.
 */
data class NavToBookEvent(val start: Int, val end: Int)
