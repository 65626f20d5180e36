/*
 * Cloze exam record stored by Room in pax_cloze_table and read from JSON through the Gson field
 * names. It fills the ExamEntity contract: name() gives the language-chosen title, desc() the
 * trimmed content, exam_id() the primary key id, and exam_info() the inherited examInfo.
 */
package com.mobile.shannon.pax.entity.exam

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.util.language

import app.data.dao.ExamConverters

/**
 * [id] 试卷的唯一表示
 */
@Entity(tableName = "pax_cloze_table")
@TypeConverters(ExamConverters::class)
data class ClozeEntity(
    @PrimaryKey val id: String,
    @SerializedName("title_en") val titleEn: String? = null,
    @SerializedName("title_zh") val titleZh: String? = null,
    var content: String? = null,
    var choices: List<String>? = null,
    var choices1: List<List<String>>? = null,
    var answers: List<String>? = null,
    var analysis: List<String>? = null
) : ExamEntity() {
    override fun name(): String? {
        return title
    }

    override fun desc(): String? {
        return content?.trim()
    }

    override fun exam_id(): String {
        return id
    }

    override fun exam_info(): ExamInfo? {
        return examInfo
    }

    /**
     * Prefers the title matching language, and a blank one falls back to the other; e.g. with "zh"
     * and titleZh "", it returns titleEn.
     */
    val title: String?
        get() = if (language == "zh") {
            if (titleZh.isNullOrBlank()) titleEn else titleZh
        } else {
            if (titleEn.isNullOrBlank()) titleZh else titleEn
        }
}
