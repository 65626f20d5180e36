/*
 * Stores a reading-comprehension exam as a Room row, with Gson-mapped titles, the passage text,
 * its multiple-choice questions and highlighted sentence ranges. Room uses ExamConverters for the
 * column types it cannot store directly. The ExamEntity overrides expose the id, chosen title,
 * trimmed content and examInfo to generic exam code.
 */
package com.mobile.shannon.pax.entity.exam

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.data.dao.ExamConverters
import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.util.language

@Entity(tableName = "pax_reading_comprehension_table")
@TypeConverters(ExamConverters::class)
data class ReadingComprehensionEntity(
    @PrimaryKey
    val id: String,

    @SerializedName("title_en")
    val titleEn: String? = null,

    @SerializedName("title_zh")
    val titleZh: String? = null,

    val content: String? = null,

    var questions: MutableList<MultipleChoiceQuestionEntity>?,

    val underline_sentence_index: List<ReadingComprehensionHighlightSentence>?
) : ExamEntity() {

    override fun exam_id(): String = id

    override fun name() = getTitle()

    /**
     * Null when content is null; otherwise only leading and trailing whitespace is removed.
     */
    override fun desc() = content?.trim()

    override fun exam_info() = examInfo

    // Prefers the title in the current language, falling back to the other one when blank
    fun getTitle(): String? {
        // Any language other than "zh" takes the English branch, so with "fr" and a blank titleEn,
        // titleZh is returned; the result is null if both titles are null.
        return if (language == "zh") {
            if (titleZh.isNullOrBlank()) titleEn else titleZh
        } else {
            if (titleEn.isNullOrBlank()) titleZh else titleEn
        }
    }
}
