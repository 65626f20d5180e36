/*
 * Binds a fetched translation's youdao section directly to the given list row without checking
 * that it answers the requested word.
 */
package com.mobile.shannon.pax.study.word.wordbook

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.entity.dictionary.WordTranslationEntity

class WordTranslationCallback(
    private val adaptor: WordListAdapter,
    private val helper: BaseViewHolder
) : (WordTranslationEntity) -> Unit {
    override fun invoke(word: WordTranslationEntity) {
        // youdao may be null and is passed through as is.
        adaptor.bindTranslation(helper, word.youdao)
    }
}
