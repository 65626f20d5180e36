package com.mobile.shannon.pax.controllers

/**
 * Preloads the word list for one table id by querying it in batches of at most 500 words.
 */
internal class WordTablePreloadContinuation(private val id: Int) {
  suspend fun preload() {
    val data = WordListFileController.loadWordList(id, 0)
    var i = 0
    // Query full pages of 500 until one fails or runs past the end, then query the rest.
    while (true) {
      try {
        val end = i + 500
        WordBookController.queryWordsByPatch(data.subList(i, end), null)
        i += 500
      } catch (e: Throwable) {
        break
      }
    }
    // With 1200 words, the loop queries 0-500 and 500-1000, then this line queries 1000-1200. An
    // empty list queries nothing here.
    WordBookController.queryWordsByPatch(data.subList(i, data.size), null)
  }
}
