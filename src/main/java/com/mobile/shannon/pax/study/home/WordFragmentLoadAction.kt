/*
 * Fetches the user's custom word lists through WordListFileController. When the callback fires,
 * WordFragment refreshes its word book list; the fetched list is not passed on.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.WordListFileController

class WordFragmentLoadAction(private val fragment: WordFragment) {

    suspend operator fun invoke() {
        WordListFileController.fetchCustomWordLists(WordFragmentLoadCallback(fragment))
    }

    class WordFragmentLoadCallback(private val fragment: WordFragment) : (List<*>) -> Unit {
        override fun invoke(list: List<*>) {
            WordFragment.refreshWordBookList(fragment)
        }
    }
}
