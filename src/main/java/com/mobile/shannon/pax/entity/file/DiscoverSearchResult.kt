/*
 * Holds one discover search result parsed by Gson, where @SerializedName maps snake_case JSON keys
 * onto the properties. Three computed getters sit on top of the raw fields: one picks the image to
 * show, and two pick author and title text by LocaleUtil.appLanguage, read on every access.
 */
package com.mobile.shannon.pax.entity.file

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.util.LanguageUtil as LocaleUtil

data class DiscoverSearchResult(
        @SerializedName("id")
        val id: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("author_en")
        val authorEn: String?,
        @SerializedName("author_zh")
        val authorZh: String?,
        @SerializedName("image_url")
        val imageURL: String?,
        @SerializedName("thumbnail_url")
        val thumbnailUrl: String?,
        @SerializedName("part_num")
        val partNum: Int?,
        @SerializedName("total_word_num")
        val totalWordNum: Int = 0,
        @SerializedName("part_progress_list")
        val partProgressList: List<Int>? = null,
        val catalogue: String? = null,
        val language: String? = "all",
        val tag: String?,
        @SerializedName("title_en")
        val titleEn: String?,
        @SerializedName("title_zh")
        val titleZh: String?,
        val content: String?,
        val from: String?,
        @SerializedName("file_url")
        val fileUrl: String?,
        @SerializedName("filetype")
        val fileType: String?,
        @SerializedName("size")
        val fileSize: Long?,
        @SerializedName("play_url")
        val playUrl: String?,
        @SerializedName("collect_id")
        var collectId: Int,
        @SerializedName("share_url")
        val shareUrl: String?
) {
    /**
     * Returns thumbnailUrl whenever it is non-null, even if empty; imageURL is used only when the
     * thumbnail is null.
     */
    val appImgUrl: String?
        get() {
            return thumbnailUrl ?: imageURL
        }

    // Prefers the text in the app's current language, falling back to the other one when blank.
    val author: String?
        get() {
            // Only an exact "zh" takes the Chinese-first branch; e.g. authorZh null with authorEn
            // "Ann" gives "Ann", and any other language value puts English first.
            return if (LocaleUtil.appLanguage == "zh")
                if (authorZh.isNullOrBlank()) authorEn else authorZh
            else if (authorEn.isNullOrBlank()) authorZh else authorEn
        }

    /**
     * Same selection as author, applied to titleZh and titleEn.
     */
    val title: String?
        get() {
            return if (LocaleUtil.appLanguage == "zh")
                if (titleZh.isNullOrBlank()) titleEn else titleZh
            else if (titleEn.isNullOrBlank()) titleZh else titleEn
        }
}
