/*
 * Re-fetches the custom word lists and refreshes the fragment's word-book list from the fetch
 * callback.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.WordListFileController

internal suspend fun WordExerciseListChangeCoroutine(fragment: WordFragment) {
    WordListFileController.fetchCustomWordLists {
        WordFragment.refreshWordBookList(fragment)
    }
}
