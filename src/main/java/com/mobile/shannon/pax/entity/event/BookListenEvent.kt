package com.mobile.shannon.pax.entity.event

/**
 * Asks the book reader to listen from a sentence; start and end are its character offsets in the
 * book content.
 */
data class BookListenEvent(val start: Int, val end: Int)
