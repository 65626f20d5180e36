/*
 * Groups DiscoverSubRankList entries under an optional title. The title() accessor returns an
 * empty string regardless of that field, and the other accessors return empty or zero values.
 */
package com.mobile.shannon.pax.entity.file.infoflow

import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

data class DiscoverRankListItem(val title: String?, val data: List<DiscoverSubRankList>?) : PaxFileMetadata {
    override fun id(): String = ""

    override fun title(): String = ""

    override fun desc(): String = ""

    override fun image(): String = ""

    override fun createTime(): Long = 0

    override fun updateTime(): Long = 0
}
