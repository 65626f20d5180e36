/*
 * Adapts a quote record, its text and author, to the PaxFileMetadata view so it can be listed like
 * other files. Gson fills createTime, updateTime and shareUrl from the annotated snake_case JSON
 * keys.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName

/**
 * id, content and author may be null from JSON; the getters below turn null into an empty string,
 * and colorPosition defaults to 0.
 */
data class GoodReads(val id: String?,
                     val content: String?,
                     val author: String?,
                     @SerializedName("create_time")
                     val createTime: Long = 0L,
                     @SerializedName("update_time")
                     val updateTime: Long = 0L,
                     var share: Boolean = false,
                     @SerializedName("share_url")
                     var shareUrl: String = "",
                     var colorPosition: Int = 0) : PaxFileMetadata {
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
        return id ?: ""
    }

    /**
     * The quote text serves as the title, so null content gives the title "".
     */
    override fun title(): String {
        return content ?: ""
    }

    /**
     * The author serves as the description.
     */
    override fun desc(): String {
        return author ?: ""
    }

    override fun image(): String {
        return ""
    }

    /**
     * Mutates this instance in place, so every holder of the same object sees the new status.
     */
    override fun setShareStatus(share: Boolean, url: String) {
        this.share = share
        this.shareUrl = url
    }
}
