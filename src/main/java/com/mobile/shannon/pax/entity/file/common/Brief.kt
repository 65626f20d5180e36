/*
 * Holds one brief as Gson reads it from JSON with snake_case keys, and exposes it through
 * PaxFileMetadata. Null id, title and author become empty strings, and the author serves as the
 * description.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName

data class Brief(
    val id: String?,
    val content: String?,

    val title: String?,
    val author: String?,

    @SerializedName("create_time")
    val createTime: Long = 0L,
    @SerializedName("update_time")
    val updateTime: Long = 0L,

    var share: Boolean = false,
    @SerializedName("share_url")
    var shareUrl: String = "",

    var colorPosition: Int = 0,
) : PaxFileMetadata {
    override fun id(): String = id ?: ""

    override fun title(): String = title ?: ""

    override fun createTime(): Long = createTime

    override fun updateTime(): Long = updateTime

    override fun desc(): String = author ?: ""

    override fun image(): String = ""

    override fun isShare(): Boolean = share

    override fun shareUrl(): String = shareUrl

    /**
     * Sets both share fields together so that isShare() and shareUrl() report the new state; the
     * labels are needed because the parameters shadow the properties of the same names.
     */
    override fun setShareStatus(share: Boolean, url: String) {
        this@Brief.share = share
        this@Brief.shareUrl = url
    }
}
