/*
 * Holds one blog article that Gson parses and exposes through PaxFileMetadata. It has the same
 * null-to-empty accessors and mutable share state as the audio type. Only the share flag and URL
 * change after parsing, through setShareStatus.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName

data class Blog(
    val id: String? = null,

    // 封面图
    @SerializedName("cover_url")
    val coverUrl: String? = null,

    @SerializedName("article_url")
    val articleUrl: String? = null,

    val label: String? = null,
    val author: String? = null,
    val content: String? = null,
    val date: Long? = null,

    @SerializedName("image_url")
    val imageUrl: String? = null,

    @SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null,
    val title: String? = null,

    @SerializedName("read_cost")
    val readTimeCost: Int = 3,
    val score: Float = 0F,

    @SerializedName("create_time")
    val createTime: Long = 0L,

    @SerializedName("update_time")
    val updateTime: Long = 0L,

    var share: Boolean = false,

    @SerializedName("share_url")
    var shareUrl: String = "",
) : PaxFileMetadata {
    /**
     * Picks coverUrl, then thumbnailUrl, then ""; imageUrl is never used here.
     */
    override fun image(): String = coverUrl ?: (thumbnailUrl ?: "")

    override fun id(): String = id ?: ""

    override fun title(): String = title ?: ""

    /**
     * The description is the author, not content.
     */
    override fun desc(): String = author ?: ""

    override fun isShare(): Boolean = share

    /**
     * Writes the flag and the URL together, so isShare and shareUrl report a matching pair.
     */
    override fun setShareStatus(share: Boolean, url: String) {
        this.share = share
        this.shareUrl = url
    }

    override fun shareUrl() = shareUrl

    override fun createTime() = createTime

    override fun updateTime() = updateTime
}
