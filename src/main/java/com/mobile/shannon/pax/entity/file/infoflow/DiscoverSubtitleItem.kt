/*
 * Wraps a section heading so the discover flow can hold it as PaxFileMetadata; only title reads
 * its data.
 */
package com.mobile.shannon.pax.entity.file.infoflow

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

/**
 * A section title in the discover flow, in both languages.
 */
data class DiscoverSubtitleItem(
    @SerializedName("content_en")
    val contentEn: String?,
    @SerializedName("content_zh")
    val contentZh: String?
) : PaxFileMetadata {
    override fun id(): String = ""

    /**
     * Prefers Chinese, then English, then empty: contentZh null with contentEn "Books" gives
     * "Books".
     */
    override fun title(): String = contentZh ?: contentEn ?: ""

    override fun desc(): String = ""

    override fun image(): String = ""

    override fun createTime(): Long = 0

    override fun updateTime(): Long = 0
}
