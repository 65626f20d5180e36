/*
 * Holds one PDF document record as read by Gson, with snake_case JSON keys mapped through
 * SerializedName, and exposes it through the PaxFileMetadata interface so it can be handled like
 * other file kinds. The interface methods return the stored fields, giving an empty string for a
 * missing thumbnail and always for the description. setShareStatus changes the share flag and URL
 * together.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName

/**
 * PDF文件数据结构
 */
data class PdfFile(
    val id: String = "-1",
    var name: String = "",
    var file: String? = null,
    var thumbnail: String? = null,
    var usn: Long = -1L,
    @SerializedName("create_time")
    val createTime: Long = 0,
    @SerializedName("update_time")
    val updateTime: Long = 0,
    var share: Boolean = false,
    @SerializedName("share_url")
    var shareUrl: String = "",
    val search_result: List<PdfSearchResult>,
    var jump_page: Int = -1
) : PaxFileMetadata {

    override fun createTime(): Long {
        return createTime
    }

    override fun desc(): String {
        return ""
    }

    override fun id(): String {
        return id
    }

    override fun image(): String {
        return thumbnail ?: ""
    }

    override fun isShare(): Boolean {
        return share
    }

    override fun setShareStatus(share: Boolean, url: String) {
        this.share = share
        this.shareUrl = url
    }

    override fun shareUrl(): String {
        return shareUrl
    }

    override fun title(): String {
        return name
    }

    override fun updateTime(): Long {
        return updateTime
    }

    /**
     * One search hit tied to page_id, with nullable highlights and text, so callers must handle
     * either being absent.
     */
    data class PdfSearchResult(
        val highlights: List<String>?,

        val page_id: Int,

        val text: String?
    )
}
