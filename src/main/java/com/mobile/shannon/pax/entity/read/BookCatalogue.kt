/*
 * Models a book catalogue entry as an expandable list item whose level serves as both its view
 * type and its nesting depth.
 */
package com.mobile.shannon.pax.entity.read

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class BookCatalogue(
    val title: String?,

    @SerializedName("level")
    val catalogLevel: Int,

    val part: Int = -1,
    val start: Int = 0,
    val end: Int = 0,

    @SerializedName("parent_part_list")
    val parentPartList: List<Int>?,

    val children: List<BookCatalogue>?,

    var isSelect: Boolean = false
) : AbstractExpandableItem<BookCatalogue>(), MultiItemEntity {
    /**
     * Both bounds are inclusive, so with the default start 0 and end 0 only position 0 matches.
     */
    operator fun contains(position: Int) = position in start..end

    override fun getSubItems(): List<BookCatalogue> {
        // A null children list becomes an empty list, so callers of getSubItems always get a
        // non-null list.
        return children ?: ArrayList()
    }

    override fun getItemType(): Int {
        return catalogLevel
    }

    override fun getLevel(): Int {
        return catalogLevel
    }
}
