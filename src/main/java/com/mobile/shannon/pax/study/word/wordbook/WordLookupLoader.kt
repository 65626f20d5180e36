/*
 * Fetches a word's translation and routes it through WordLookupCallback, which binds only a
 * matching result to the given row and retries otherwise.
 */
package com.mobile.shannon.pax.study.word.wordbook

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.WordBookController

suspend fun loadWordLookup(word: String, adapter: WordListAdapter, helper: BaseViewHolder) {
    WordBookController.fetchWordTranslation(word, callback = WordLookupCallback(word, adapter, helper))
}
