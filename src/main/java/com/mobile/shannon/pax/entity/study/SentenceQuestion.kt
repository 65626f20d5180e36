/*
 * Holds one example-sentence question with its choices, its correct answer and the user's
 * changeable choice, and reports itself as a word_example_sentence study.
 */
package com.mobile.shannon.pax.entity.study

import com.mobile.shannon.pax.entity.dictionary.WordStudy

data class SentenceQuestion(var word: String? = null,
                            val sentence: String,
                            val highlight_word: String,
                            val audio_url: String,
                            val translation: String,
                            val choices: List<String>,
                            val answer: String,
                            var myAnswer: String? = null) : WordStudy {

    fun hasMyAnswer() = !myAnswer.isNullOrBlank()

    /**
     * Exact string comparison, so a null myAnswer never matches the non-null answer.
     */
    fun isMyAnswerRight() = myAnswer == answer

    override fun studyType() = "word_example_sentence"

    /**
     * A null word gives an empty string.
     */
    override fun studyWord() = word.orEmpty()
}
