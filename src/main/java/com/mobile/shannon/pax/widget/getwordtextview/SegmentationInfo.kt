/*
 * Holds one text span with start and end offsets, optional content, tag and index, and reads a tag
 * of the form "a|b" as a pair of longs.
 */
package com.mobile.shannon.pax.widget.getwordtextview

import java.io.Serializable

data class SegmentationInfo(
    val start: Int,
    val end: Int,
    val content: String? = null,
    val tag: String? = null,
    val index: Int = -1,
) : Serializable {
    /**
     * A null, blank or bar-free tag gives (-1, -1); each half parses on its own, so "12|x" yields
     * (12, -1).
     */
    fun getTagRange(): Pair<Long, Long> {
        if (tag == null || tag.isBlank()) {
            return Pair(-1L, -1L)
        }
        return if (tag.contains("|")) {
            val array = tag.split("|")
            val f = try {
                array[0].toLong()
            } catch (tr: Throwable) {
                -1L
            }
            val e = try {
                array[1].toLong()
            } catch (tr: Throwable) {
                -1L
            }
            Pair(f, e)
        } else {
            Pair(-1L, -1L)
        }
    }
}
