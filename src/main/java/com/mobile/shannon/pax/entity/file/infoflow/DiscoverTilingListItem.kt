package com.mobile.shannon.pax.entity.file.infoflow

import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

/**
 * A set shown as a grid of column_num columns; id is the set's id, which loads its next page.
 * Every metadata getter returns "" or 0, as for the other list items.
 */
data class DiscoverTilingListItem(
    val id: Int,
    val title: String? = null,
    val column_num: Int = 0,
    val data: List<DiscoverItem>?
) : PaxFileMetadata {
    override fun id(): String = ""

    override fun title(): String = ""

    override fun desc(): String = ""

    override fun image(): String = ""

    override fun createTime(): Long = 0

    override fun updateTime(): Long = 0
}
