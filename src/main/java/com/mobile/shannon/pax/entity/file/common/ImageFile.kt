/*
 * Holds an image entry and maps it onto PaxFileMetadata, reporting its thumbnail as the image. As
 * a data class, it compares by all constructor fields.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName

/**
 * usn defaults to -1 and id to "-1" when absent.
 */
data class ImageFile(val id: String = "-1",
                     var name: String = "",
                     var file: String? = null,
                     var thumbnail: String? = null,
                     var usn: Long = -1,
                     @SerializedName("create_time")
                     val createTime: Long = 0L,
                     @SerializedName("update_time")
                     val updateTime: Long = 0L,
                     var share: Boolean = false,
                     @SerializedName("share_url")
                     var shareUrl: String = "") : PaxFileMetadata {
    override fun createTime(): Long {
        return createTime
    }

    override fun updateTime(): Long {
        return updateTime
    }

    override fun isShare(): Boolean {
        return share
    }

    override fun shareUrl(): String {
        return shareUrl
    }

    override fun id(): String {
        return id
    }

    override fun title(): String {
        return name
    }

    override fun desc(): String {
        return ""
    }

    /**
     * A null thumbnail becomes "", so callers always get a non-null string.
     */
    override fun image(): String {
        return thumbnail ?: ""
    }

    /**
     * Mutates share and shareUrl on this instance.
     */
    override fun setShareStatus(share: Boolean, url: String) {
        this.share = share
        this.shareUrl = url
    }
}
