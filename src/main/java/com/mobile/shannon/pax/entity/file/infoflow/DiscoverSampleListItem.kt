/*
 * Carries an optional list of Sample entries as PaxFileMetadata. None of the metadata accessors
 * reads the list; each returns an empty string or 0.
 */
package com.mobile.shannon.pax.entity.file.infoflow

import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.entity.file.common.Sample

data class DiscoverSampleListItem(val data: List<Sample>?) : PaxFileMetadata {
    override fun id(): String = ""

    override fun title(): String = ""

    override fun desc(): String = ""

    override fun image(): String = ""

    override fun createTime(): Long = 0

    override fun updateTime(): Long = 0
}
