/*
 * Stores a translation exam as a Room row in pax_translate_exam_table, with ExamConverters
 * converting its question list, and exposes it through ExamEntity's accessors.
 */
package com.mobile.shannon.pax.entity.exam

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.data.dao.ExamConverters

@Entity(tableName = "pax_translate_exam_table")
@TypeConverters(ExamConverters::class)
data class TranslateExamEntity(
    @PrimaryKey val id: String,
    val title: String?,
    var questions: MutableList<TranslateExamPartInfo>?
) : ExamEntity() {
    override fun exam_id() = id

    override fun exam_info() = examInfo

    override fun name() = title

    /**
     * Joins each part's question with spaces and trims the ends; parts "A" and "B" give "A B", and
     * a null list gives an empty string.
     */
    override fun desc(): String {
        val sb = StringBuffer("")
        questions?.forEach {
            sb.append(it.question + " ")
        }
        return sb.toString().trim()
    }
}
