/*
 * Callback that passes a chosen word list to the word fragment's word book menu.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.entity.word.WordListInfo

class WordListLambda(private val fragment: WordFragment) : (WordListInfo) -> Unit {
    override fun invoke(p1: WordListInfo) {
        fragment.showWordBookMenu(p1)
    }
}
