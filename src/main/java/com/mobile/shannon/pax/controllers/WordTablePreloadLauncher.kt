/*
 * Starts background preloading of word tables for recently used word list ids, with fixed ids
 * added when history is short. Each valid id gets its own IO coroutine in the global scope.
 */
package com.mobile.shannon.pax.controllers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.talmenia.RecentWordTable

internal object WordTablePreloadLauncher : () -> Unit {
  fun start() = invoke()

  /** Copies the word library from the app's assets into the database, then preloads the tables. */
  suspend fun readWordLibFromAsset() = readWordLib(this)

  override fun invoke() {
    val candidates = ArrayList<String>()
    candidates.addAll(RecentWordTable.getHistory())
    // With fewer than three history entries, ids 14, 16 and 22 are appended even if already
    // present, so an id can be preloaded twice.
    if (candidates.size < 3) {
      candidates.add("14")
      candidates.add("16")
      candidates.add("22")
    }
    for (candidate in candidates) {
      // Entries that fail to parse become -1 and, like zero, are skipped.
      val id = try {
        candidate.toInt()
      } catch (e: Throwable) {
        -1
      }
      if (id > 0) {
        GlobalScope.launch(Dispatchers.IO) { WordTablePreloadContinuation(id).preload() }
      }
    }
  }
}
