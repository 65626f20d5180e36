/*
 * A placeholder PaxFileMetadata that returns empty strings for every text field and -1 for both
 * timestamps.
 */
package com.mobile.shannon.pax.entity.file

import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

class UnknownFile : PaxFileMetadata {
    override fun id(): String { return "" }
    override fun title(): String { return "" }
    override fun image(): String { return "" }
    override fun desc(): String { return "" }
    override fun createTime(): Long { return -1L }
    override fun updateTime(): Long { return -1L }
}
