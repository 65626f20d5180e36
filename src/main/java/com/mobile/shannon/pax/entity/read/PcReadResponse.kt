/*
 * Holds a reading item as Gson maps it from JSON, with snake_case keys renamed by @SerializedName,
 * and picks its display title from the Chinese and English variants by the language value in
 * LanguageUtil.
 */
package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.util.LanguageUtil as LanguageUtilKt

data class PcReadResponse(
        val id: String?,
        val content: String?,
        val tag: String?,
        @SerializedName("content_desktop") val contentDesktop: String?,
        val contributor: String?,
        val header: String?,
        val footer: String?,
        val language: String?,
        val parent: Int?,
        @SerializedName("collect_id") val collectID: Int?,
        @SerializedName("title_en") val titleEn: String?,
        @SerializedName("title_zh") val titleZh: String,
        @SerializedName("like_count") val likeCount: Int,
        @SerializedName("is_like") val isLike: Boolean,
        @SerializedName("comment_count") val commentCount: Int
) {
    // Prefers the title in the app's current language, falling back to the other one when blank.
    fun getTitle(): String? = if (LanguageUtilKt.language == "zh") {
        // For example, with language "zh" and a blank titleZh, titleEn is returned, even when that
        // is null.
        if (titleZh.isNullOrBlank()) titleEn else titleZh
    } else {
        if (titleEn.isNullOrBlank()) titleZh else titleEn
    }
}
