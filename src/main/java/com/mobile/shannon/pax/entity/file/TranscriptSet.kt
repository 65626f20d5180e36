/*
 * Models a transcript set whose snake_case JSON keys map through Gson, and exposes it as
 * PaxFileMetadata. Title and author pick Chinese or English by the app language, falling back to
 * the other language when blank.
 */
package com.mobile.shannon.pax.entity.file

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.util.LanguageUtil
import java.io.Serializable

data class TranscriptSet(
    val id: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String?,
    @SerializedName("author_en")
    val authorEn: String?,
    @SerializedName("author_zh")
    val authorZh: String?,
    @SerializedName("title_en")
    val titleEn: String?,
    @SerializedName("title_zh")
    val titleZh: String?,
    val level: Int = 0,
) : PaxFileMetadata, Serializable {

    /**
     * A null id is reported as an empty string.
     */
    override fun id(): String        = id.orEmpty()
    override fun title(): String     = title.orEmpty()
    override fun desc(): String      = author.orEmpty()
    override fun image(): String     = appImgUrl.orEmpty()
    /**
     * No timestamps are stored, so both times report -1.
     */
    override fun createTime(): Long  = -1
    override fun updateTime(): Long  = -1

    /* 语言切换适配 */
    val title: String?
        get() = if (LanguageUtil.appLanguage == "zh")
            /**
             * A null or blank Chinese title falls back to titleEn, which may itself be null; e.g.
             * titleZh " " with titleEn "Hamlet" yields "Hamlet".
             */
            titleZh?.takeIf { it.isNotBlank() } ?: titleEn
        else
            titleEn?.takeIf { it.isNotBlank() } ?: titleZh

    val author: String?
        get() = if (LanguageUtil.appLanguage == "zh")
            authorZh?.takeIf { it.isNotBlank() } ?: authorEn
        else
            authorEn?.takeIf { it.isNotBlank() } ?: authorZh

    /**
     * Only null triggers the fallback, so a blank thumbnailUrl still wins over imageUrl.
     */
    val appImgUrl: String?
        get() = thumbnailUrl ?: imageUrl
}
