/*
 * Records where one sentence lies within a book by part, inner and global index.
 */
package com.mobile.shannon.pax.entity.read

data class BookSentence(
        var partId: Int = 0,
        var innerIndex: Int = 0,
        var globalIndex: Int = 0,
        var start: Int = 0,
        var end: Int = 0) {
    fun contains(offset: Int): Boolean {
        // The range is half-open, so start 5 and end 9 match offsets 5 to 8.
        return offset in start until end
    }
}
