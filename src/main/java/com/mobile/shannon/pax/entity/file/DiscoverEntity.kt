/*
 * Describes a discover-feed item that Gson fills from snake_case JSON keys, and picks a display
 * title from the plain, Chinese or English title using the app-wide language value.
 */
package com.mobile.shannon.pax.entity.file

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.util.language as appLanguage
import java.io.Serializable

/**
 * difficulty and ratingScore are the only mutable properties; all others are fixed at
 * construction.
 */
data class DiscoverEntity(
    val id: String?,
    val type: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("title_zh") val titleZh: String?,
    @SerializedName("title_en") val titleEn: String?,
    val title: String?,
    @SerializedName("author_en") val authorEn: String? = "",
    @SerializedName("author_zh") val authorZh: String? = "",
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = "",
    @SerializedName("part_num") val partNum: Int? = 0,
    val size: Long? = 0,
    var difficulty: Int = 0,
    @SerializedName("rating_score") var ratingScore: Float = 0f,
    @SerializedName("total_word_num") val totalWordNum: Int = 0,
    @SerializedName("part_progress_list") val partProgressList: List<Int>? = null,
    val catalogue: String? = null,
    val language: String? = "all",
) : Serializable {

    /** Prefers [title]; otherwise the title in the app language, falling back to the other one. */
    val showTitle: String?
        get() = when {
            // A blank title counts as missing, so "  " falls through to the language-specific
            // titles.
            !title.isNullOrBlank() -> title
            // Only the exact value "zh" puts Chinese first; any other language, such as "en",
            // prefers titleEn.
            appLanguage == "zh" -> if (titleZh.isNullOrBlank()) titleEn else titleZh
            else -> if (titleEn.isNullOrBlank()) titleZh else titleEn
        }
}
