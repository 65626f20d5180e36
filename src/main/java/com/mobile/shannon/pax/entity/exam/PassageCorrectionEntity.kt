/*
 * Room entity for a passage-correction exam, stored in pax_passage_correction_table, with its part
 * list persisted through ExamConverters. It answers the ExamEntity hooks: name returns the
 * language-dependent title and desc joins the content of every part.
 */
package com.mobile.shannon.pax.entity.exam

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.data.dao.ExamConverters
import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.util.LanguageUtil

@Entity(tableName = "pax_passage_correction_table")
@TypeConverters(ExamConverters::class)
data class PassageCorrectionEntity(
    @PrimaryKey
    val id: String,
    @SerializedName("title_en")
    val titleEn: String? = null,
    @SerializedName("title_zh")
    val titleZh: String? = null,
    var nodes: MutableList<PassageCorrectionPartInfo>?
) : ExamEntity() {
    override fun exam_id(): String = id

    override fun exam_info(): ExamInfo? = examInfo

    override fun name(): String? = title

    override fun desc(): String? {
        val buffer = StringBuffer("")
        // Each part's content is followed by one space; trim drops the trailing one, and a null
        // list gives an empty string.
        nodes?.forEach {
            buffer.append("${it.content} ")
        }
        return buffer.toString().trim()
    }

    // Prefers the title in the current language, falling back to the other one when it is blank.
    val title: String?
        get() = if (LanguageUtil.language == "zh") {
            // If both titles are blank, the title stays blank or null.
            if (titleZh.isNullOrBlank()) titleEn else titleZh
        } else {
            if (titleEn.isNullOrBlank()) titleZh else titleEn
        }
}
