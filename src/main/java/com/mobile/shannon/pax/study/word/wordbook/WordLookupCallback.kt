/*
 * Receives a fetched translation for one word and binds it to a list row only when the result's
 * query equals the requested word; otherwise it restarts the lookup through loadWordTranslation on
 * the main thread.
 */
package com.mobile.shannon.pax.study.word.wordbook

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.entity.dictionary.WordTranslationEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WordLookupCallback(
    private val word: String,
    private val adapter: WordListAdapter,
    private val helper: BaseViewHolder
) : (WordTranslationEntity) -> Unit {
    override fun invoke(word: WordTranslationEntity) {
        // A null youdao section gives a null query, which never equals the word, so it also takes
        // the retry path.
        if (this.word == word.youdao?.query) {
            adapter.bindTranslation(helper, word.youdao)
        } else {
            // The result belongs to another query, so look the word up again
            GlobalScope.launch(Dispatchers.Main) {
                // The retry binds through WordTranslationCallback, which does not check the query,
                // so a lookup is repeated at most once.
                loadWordTranslation(this@WordLookupCallback.word, adapter, helper)
            }
        }
    }
}
