/*
 * Coroutine body that calls StudyController.deleteStudyBoardItem with the "word" type and the word
 * list id as text; WordManageMenuCallback then reloads the word books.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.word.WordListInfo
import kotlinx.coroutines.CoroutineScope

class WordManageMenuAction(private val info: WordListInfo, private val fragment: WordFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StudyController.deleteStudyBoardItem("word", info.id.toString(), WordManageMenuCallback(fragment))
    }
}
