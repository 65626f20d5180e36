/*
 * Clears six exam tables one after another through StudyController.examDao, then hands the
 * optional callback to the main dispatcher.
 */
package com.mobile.shannon.pax.controllers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Deletes every stored exam, then calls [onSuccess] on the main thread.
 */
internal suspend fun CoroutineScope.deleteAllExam(onSuccess: (() -> Unit)?) {
    StudyController.examDao.deleteAllReadingComprehension()
    StudyController.examDao.deleteAllCloze()
    StudyController.examDao.deleteAllListening()
    StudyController.examDao.deleteAllMultipleChoice()
    StudyController.examDao.deleteAllPassageCorrection()
    StudyController.examDao.deleteAllTranslateExam()
    // Reached only if all six deletes return without throwing, and a null onSuccess makes the
    // launched job do nothing.
    launch(Dispatchers.Main) {
        onSuccess?.invoke()
    }
}
