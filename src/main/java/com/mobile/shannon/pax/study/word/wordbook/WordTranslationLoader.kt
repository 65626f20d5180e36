/*
 * Fetches a word's translation and binds it to the row through WordTranslationCallback;
 * WordLookupCallback calls this as its single retry.
 */
package com.mobile.shannon.pax.study.word.wordbook

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.WordBookController

suspend fun loadWordTranslation(word: String, adaptor: WordListAdapter, helper: BaseViewHolder) =
    WordBookController.fetchWordTranslation(word, callback = WordTranslationCallback(adaptor, helper))
