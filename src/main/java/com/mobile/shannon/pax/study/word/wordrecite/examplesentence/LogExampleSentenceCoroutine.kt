/*
 * Reports that an example sentence was studied. It uploads the word book name of the hosting
 * activity and the highlighted word under the word_example_sentence type.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import com.mobile.shannon.pax.entity.study.SentenceQuestion
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity

internal suspend fun LogExampleSentenceCoroutine(adapter: WordExampleSentencePagerAdapter, study: WordStudy) {
    val params = HashMap<String, Any?>()
    params["tag"] = (adapter.getAdapterContext() as? WordReciteBaseActivity)?.wordBookName
    // This cast throws ClassCastException unless the study is a SentenceQuestion.
    params["word"] = (study as SentenceQuestion).highlight_word
    UserController.uploadWordStudy("word_example_sentence", params)
}
