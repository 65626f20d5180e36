/*
 * Room entity for a multiple-choice exam, stored in pax_multiple_choice_table, with its question
 * list persisted through ExamConverters. It answers the ExamEntity hooks: name returns the
 * language-dependent title and desc flattens every question with its choices into one string.
 */
package com.mobile.shannon.pax.entity.exam

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.data.dao.ExamConverters
import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.util.LanguageUtil

@Entity(tableName = "pax_multiple_choice_table")
@TypeConverters(ExamConverters::class)
data class MultipleChoiceEntity(
    @PrimaryKey
    val id: String,
    @SerializedName("title_en")
    val titleEn: String? = null,
    @SerializedName("title_zh")
    val titleZh: String? = null,
    var questions: MutableList<MultipleChoiceQuestionEntity>?
) : ExamEntity() {
    override fun exam_id(): String = id

    override fun exam_info(): ExamInfo? = examInfo

    override fun name(): String? = title

    override fun desc(): String? {
        val buffer = StringBuffer("")
        questions?.forEach {
            // choiceList is written with the list's own toString, so a standard list gives text
            // such as "Q1 [a, b] ".
            buffer.append("${it.question} ${it.choiceList} ")
        }
        return buffer.toString().trim()
    }

    // Prefers the title in the current language, falling back to the other one when it is blank.
    val title: String?
        get() = if (LanguageUtil.language == "zh") {
            // With language "zh", a blank titleZh and titleEn "Unit 1", the title is "Unit 1".
            if (titleZh.isNullOrBlank()) titleEn else titleZh
        } else {
            if (titleEn.isNullOrBlank()) titleZh else titleEn
        }
}
