/*
 * One Gson-mapped multiple-choice question with choices, answer, analysis and an optional word. It
 * is Serializable and, as a WordStudy, reports a fixed study type and its word.
 */
package com.mobile.shannon.pax.entity.exam

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import java.io.Serializable

data class MultipleChoiceQuestionEntity(
    val question: String? = null,
    @SerializedName("choice_list")
    val choiceList: MutableList<String>? = null,
    val answer: String? = null,
    val analysis: String? = null,
    val word: String? = null
) : Serializable, WordStudy {
    override fun studyType(): String = "multiple_choice_question_entity"

    /**
     * A null word is reported as an empty string.
     */
    override fun studyWord(): String = word.orEmpty()
}
