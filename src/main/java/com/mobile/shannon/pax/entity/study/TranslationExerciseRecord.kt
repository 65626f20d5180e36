/*
 * Pairs an exercise's English and Chinese text with an answer and exposes the record as
 * PaxFileMetadata, using the text in the recorded language as its title.
 */
package com.mobile.shannon.pax.entity.study

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata

data class TranslationExerciseRecord(
    val id: Int,
    @SerializedName("exercise_language")
    val language: String,
    val tag: String,
    val en: String,
    val zh: String,
    val answer: String
) : PaxFileMetadata {
    override fun id(): String = id.toString()

    override fun title(): String {
        // Only exactly "en" selects the English text; every other language value gets the Chinese
        // text.
        return when (language) {
            "en" -> en
            else -> zh
        }
    }

    override fun image(): String = ""

    override fun desc(): String = ""

    /**
     * The record carries no timestamps, so fixed values are returned.
     */
    override fun createTime(): Long = 0L

    override fun updateTime(): Long = -1L
}
