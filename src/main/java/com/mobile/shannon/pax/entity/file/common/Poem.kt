/*
 * Holds a poem record read by Gson and adapts it to PaxFileMetadata, choosing between its
 * bilingual fields by the current app language. Title and author lookups read
 * LanguageUtil.language on every call, prefer the matching language and fall back to the other
 * when blank or null. The interface methods turn a null result into an empty string. Share state
 * changes only through setShareStatus, which sets the flag and URL together.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.util.LanguageUtil

data class Poem(
    @SerializedName("author_en") val authorEn: String? = null,
    @SerializedName("author_zh") val authorZh: String? = null,
    val content: String? = null,
    val contributor: String? = null,
    val footer: String? = null,
    val from: String? = null,
    val header: String? = null,
    val id: String? = null,
    @SerializedName("image_text") val imageText: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    val tag: String? = null,
    @SerializedName("title_en") val titleEn: String? = null,
    @SerializedName("title_zh") val titleZh: String? = null,
    @SerializedName("create_time") val createTime: Long = 0L,
    @SerializedName("update_time") val updateTime: Long = 0L,
    var share: Boolean = false,
    @SerializedName("share_url") var shareUrl: String = ""
) : PaxFileMetadata {

    /**
     * Prefers the thumbnail for in-app display, the reverse of image(), which prefers the full
     * image.
     */
    fun getAppImgUrl(): String? {
        return thumbnailUrl ?: imageUrl
    }

    // Prefers the name in the current app language, falling back to the other one when blank
    fun getAuthor(): String? {
        val language = LanguageUtil.language
        return if (language == "zh") {
            authorZh?.takeUnless { it.isBlank() } ?: authorEn
        } else {
            authorEn?.takeUnless { it.isBlank() } ?: authorZh
        }
    }

    /**
     * Same rule as getAuthor: with language "zh", titleZh "" and titleEn "Spring", the result is
     * "Spring"; if both are null it stays null.
     */
    fun getTitle(): String? {
        val language = LanguageUtil.language
        return if (language == "zh") {
            titleZh?.takeUnless { it.isBlank() } ?: titleEn
        } else {
            titleEn?.takeUnless { it.isBlank() } ?: titleZh
        }
    }

    override fun createTime(): Long {
        return createTime
    }

    override fun desc(): String {
        return getAuthor() ?: ""
    }

    override fun id(): String {
        return id ?: ""
    }

    override fun image(): String {
        return imageUrl ?: thumbnailUrl ?: ""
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
        return getTitle() ?: ""
    }

    override fun updateTime(): Long {
        return updateTime
    }

    /**
     * These properties mirror the get functions; JvmName is needed because a property named title
     * would otherwise compile to a JVM getter getTitle() that clashes with the function above.
     */
    val title: String?
        @JvmName("titleValue") get() = getTitle()

    val author: String?
        @JvmName("authorValue") get() = getAuthor()

    val appImgUrl: String?
        @JvmName("appImgUrlValue") get() = getAppImgUrl()
}
