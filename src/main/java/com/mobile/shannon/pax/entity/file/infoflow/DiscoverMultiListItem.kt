/*
 * Groups DiscoverItem entries under an id and an optional title. Every PaxFileMetadata accessor
 * returns an empty string or 0, so the content lives only in the fields.
 */
package com.mobile.shannon.pax.entity.file.infoflow

import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

data class DiscoverMultiListItem(val id: Int, val title: String? = null, val data: List<DiscoverItem>?) :
    PaxFileMetadata {
    override fun id(): String = ""

    override fun title(): String = ""

    override fun desc(): String = ""

    override fun image(): String = ""

    override fun createTime(): Long = 0

    override fun updateTime(): Long = 0
}
