/*
 * Pairs a nullable word with its list of sentence questions.
 */
package com.mobile.shannon.pax.entity.study

data class ExampleSentenceEntity(val word: String?, val questions: List<SentenceQuestion>)
