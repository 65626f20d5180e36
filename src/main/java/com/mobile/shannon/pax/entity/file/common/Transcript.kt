/*
 * Holds a transcript record that Gson builds from snake_case JSON keys and presents it through
 * PaxFileMetadata. The title and the author each prefer the current language and fall back to the
 * other language when blank, and the author serves as the description. image() and getAppImgUrl()
 * fall back between the full image and the thumbnail in opposite orders. setShareStatus changes
 * the share flag and URL together.
 */
package com.mobile.shannon.pax.entity.file.common

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.util.language

data class Transcript(
    val id: String? = null,
    @SerializedName("image_url") var imageUrl: String? = null,
    @SerializedName("thumbnail_url") var thumbnailUrl: String? = null,
    @SerializedName("author_en") val authorEn: String? = null,
    @SerializedName("author_zh") val authorZh: String? = null,
    @SerializedName("title_en") val titleEn: String? = null,
    @SerializedName("title_zh") val titleZh: String? = null,
    @SerializedName("create_time") val createTime: Long = 0,
    @SerializedName("update_time") val updateTime: Long = 0,
    var share: Boolean = false,
    @SerializedName("share_url") var shareUrl: String = ""
) : PaxFileMetadata {

    override fun id() = id.orEmpty()

    override fun shareUrl() = shareUrl

    override fun title(): String = title.orEmpty()

    val title: String?
        get() {
            // The title checks language == "zh", while desc() uses isChinese(); the two checks are
            // separate calls.
            return if (language == "zh") {
                if (titleZh.isNullOrBlank()) {
                    titleEn
                } else {
                    titleZh
                }
            } else {
                if (titleEn.isNullOrBlank()) {
                    titleZh
                } else {
                    titleEn
                }
            }
        }

    /**
     * For example, when isChinese() is true, authorZh is "" and authorEn is null, the result is ""
     * after orEmpty().
     */
    override fun desc(): String {
        return if (isChinese()) {
            (if (authorZh.isNullOrBlank()) authorEn else authorZh).orEmpty()
        } else {
            (if (authorEn.isNullOrBlank()) authorZh else authorEn).orEmpty()
        }
    }

    /**
     * The fallback reacts only to null, so an empty imageUrl is returned as it is and the
     * thumbnail is not used.
     */
    override fun image(): String = imageUrl ?: thumbnailUrl ?: ""

    /**
     * Prefers the thumbnail over the full image and returns null when both are null.
     */
    fun getAppImgUrl(): String? = thumbnailUrl ?: imageUrl

    override fun createTime(): Long = createTime

    override fun updateTime(): Long = updateTime

    override fun isShare(): Boolean = share

    override fun setShareStatus(shared: Boolean, url: String) {
        share = shared
        shareUrl = url
    }
}
