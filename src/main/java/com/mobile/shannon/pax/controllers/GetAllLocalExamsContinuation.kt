package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.exam.ExamEntity

/**
 * StudyController.getAllLocalExams——本地已保存试卷列表
 */
suspend fun StudyController.getAllLocalExams() = getAllLocalExamsSuspend()

/** Every exam saved on this device, of all six kinds; null when the database can't be read. */
private suspend fun StudyController.getAllLocalExamsSuspend(): List<ExamEntity>? = try {
    examDao.run {
        getAllMultipleChoice() + getAllReadingComprehension() + getAllCloze() +
            getAllPassageCorrection() + getAllTranslateExam() + getAllListening()
    }
} catch (e: Exception) {
    null
}
