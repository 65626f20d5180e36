/*
 * Calls topStudyBoard with type "word" and the list id as a string. Its callback dismisses the
 * loading dialog and then refreshes the word-book list.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.word.WordListInfo
import com.mobile.shannon.pax.util.dialog.DialogUtil

internal suspend fun WordManageMenuCoroutine(info: WordListInfo, fragment: WordFragment) {
    StudyController.topStudyBoard("word", info.id.toString()) {
        DialogUtil.dismissLoading()
        WordFragment.refreshWordBookList(fragment)
    }
}
