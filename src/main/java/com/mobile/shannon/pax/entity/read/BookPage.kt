/*
 * Represents a page as a typed position range. It is shown as a list item through MultiItemEntity
 * and is serializable. It also has a midpoint and two containment checks that differ only at the
 * ends.
 */
package com.mobile.shannon.pax.entity.read

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class BookPage(val type: String, val start: Int, val end: Int, var readMarkClauseInfo: ReadMarkClausesInfo? = null) :
    MultiItemEntity, Serializable {
    companion object {
        const val UNKNOWN = -1
        const val TITLE_PAGE = 0
        const val CONTENT_PAGE = 1
    }

    /**
     * The literals match the companion constants, and any unrecognized type gives UNKNOWN.
     */
    override fun getItemType(): Int
        = when (type) {
            "title_page" -> 0
            "content_page" -> 1
            else -> -1
        }

    val centerPosition: Int
        get() {
            return (start + end) / 2
        }

    // True if position lies in (start, end]
    fun contains(position: Int): Boolean {
        // With start 10 and end 20, position 10 fails here but passes containsFromStart, and
        // position 20 does the reverse.
        return (start + 1..end).contains(position)
    }

    // True if position lies in [start, end)
    fun containsFromStart(position: Int): Boolean {
        return (start..<end).contains(position)
    }

    fun isBlank(): Boolean {
        // This is also true when end comes before start.
        return end - start <= 0
    }
}
