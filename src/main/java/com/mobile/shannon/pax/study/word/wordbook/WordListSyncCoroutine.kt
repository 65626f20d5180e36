/*
 * Deletes the given words through WordBookController, then refreshes the lists and leaves
 * multi-select mode; an empty list makes no call.
 */
package com.mobile.shannon.pax.study.word.wordbook

import com.mobile.shannon.pax.controllers.WordBookController

suspend fun syncWordDeletion(deletedList: List<String>, activity: WordListActivity) {
    if (deletedList.isNotEmpty()) {
        WordBookController.deleteWord(deletedList, WordListRefreshAction(activity))
    }
}
