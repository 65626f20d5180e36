/*
 * Holds one audio item that Gson reads from snake_case JSON and exposes through PaxFileMetadata.
 * The accessor overrides turn nullable fields into non-null strings, with the empty string as
 * fallback. Share state is the only part changed after parsing: setShareStatus writes it, and
 * isShare and shareUrl read it back.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName

data class Audio(
    val id: String?,
    @SerializedName("play_url")
    val playUrl: String?,
    // 标题
    val title: String?,
    // 缩略图 url
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null,
    // 原图url
    @SerializedName("image_url")
    val imageUrl: String? = null,

    var share: Boolean = false,

    @SerializedName("share_url")
    var shareUrl: String = "",

    // 收藏内容的ID
    @SerializedName("collect_id")
    var collectId: Int = -999,

    val label: String? = null,
    val author: String? = null,
    val time: String? = null,
    val introduction: String? = null,

    @SerializedName("create_time")
    val createTime: Long = 0L,

    @SerializedName("update_time")
    val updateTime: Long = 0L,

    @SerializedName("part_id")
    val partId: Int = -1
) : PaxFileMetadata {
    /**
     * The full image wins over the thumbnail: with imageUrl null and thumbnailUrl "t.jpg" the
     * result is "t.jpg", and both null gives "".
     */
    override fun image(): String = imageUrl ?: (thumbnailUrl ?: "")

    override fun id(): String = id ?: ""

    override fun title(): String = title ?: ""

    /**
     * The description is the author, not introduction.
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
