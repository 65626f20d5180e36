/*
 * Holds a book's metadata and derives a localized difficulty label from rating_score. Each label
 * comes from CoroutineUtils.chooseText, which is given a Chinese and an English text. comment is
 * the only mutable field.
 */
package com.mobile.shannon.pax.entity.read

import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.pax.entity.comment.CommentEntity

/**
 * Numeric fields default to -1 instead of null, so a value that was never supplied reads as -1 and
 * must be checked for.
 */
data class BookInfo(
    val author_en: String? = null,
    val author_zh: String? = null,
    val catalogue: String? = null,
    val click_count: Int = -1,
    var comment: List<CommentEntity>? = null,
    val difficulty: Int? = null,
    val has_audio: Boolean? = null,
    val header: String? = null,
    val id: String? = null,
    val image_url: String? = null,
    val is_collect: Boolean = false,
    val language: String? = null,
    val long: String? = null,
    val modify_time: Long = -1,
    val part_num: Int = -1,
    val part_progress_list: List<String>? = null,
    val rank: List<String>? = null,
    val rating_score: Float = -1f,
    val share_count: Int = -1,
    val share_url: String? = null,
    val size: Int = -1,
    val thumbnail_url: String? = null,
    val title_en: String? = null,
    val title_zh: String? = null,
    val total_word_num: Int = -1,
    val type: String? = null,
    val word_num_pretty: String? = null
) {
    // Difficulty label (Chinese or English text) derived from the rating score
    val difficultyStr: String
        get() = when {
            // Scores in (0, 3.1) are Easy and scores in [3.1, 4.5) are Standard. Everything else
            // falls to Hard, including 0, the -1 default and 4.5 and above.
            rating_score > 0f && rating_score < 3.1f -> CoroutineUtils.chooseText("低难度", "Easy")
            rating_score >= 3.1f && rating_score < 4.5f -> CoroutineUtils.chooseText("中难度", "Standard")
            else -> CoroutineUtils.chooseText("高难度", "Hard")
        }
}
