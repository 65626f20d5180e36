/*
 * Describes a web page entry by name, url and thumbnail, and exposes it through PaxFileMetadata
 * with the name as title. Unlike ImageFile it is a plain class, so it has no generated equals or
 * copy.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName

/**
 * id falls back to "-1" and usn to -1 when not supplied, and the timestamps fall back to 0.
 */
class HtmlFile(val id: String = "-1",
               var name: String = "",
               var url: String? = null,
               var thumbnail: String? = null,
               var usn: Long = -1L,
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
     * Returns empty even when thumbnail is set.
     */
    override fun image(): String {
        return ""
    }

    /**
     * Updates both share fields together.
     */
    override fun setShareStatus(share: Boolean, url: String) {
        this.share = share
        this.shareUrl = url
    }
}
