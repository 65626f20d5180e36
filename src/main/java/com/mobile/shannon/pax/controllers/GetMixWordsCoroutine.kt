/*
 * Sends a list of words in one request to get their similar words from the word book service.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.dictionary.WordsRequest

class GetMixWordsCoroutine(private val words: List<String>) {
    suspend operator fun invoke() = WordBookController.service.getSimilarWords(WordsRequest(words))
}
