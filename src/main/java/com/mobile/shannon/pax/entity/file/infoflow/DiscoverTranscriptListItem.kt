package com.mobile.shannon.pax.entity.file.infoflow

import com.mobile.shannon.pax.entity.file.TranscriptSet
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

/**
 * Only a holder for the transcript sets. Every metadata getter returns an empty string or 0
 * whatever data holds.
 */
data class DiscoverTranscriptListItem(val data: List<TranscriptSet>?) : PaxFileMetadata {
    override fun id(): String = ""

    override fun title(): String = ""

    override fun desc(): String = ""

    override fun image(): String = ""

    override fun createTime(): Long = 0

    override fun updateTime(): Long = 0
}
