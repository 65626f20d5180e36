package com.mobile.shannon.pax.controllers

import app.api.PaxApiClient
import app.api.StudyApi
import com.mobile.shannon.pax.entity.exam.MasteredWordsRequest
import com.mobile.shannon.pax.entity.exam.SetExamCompletedRequest
import com.mobile.shannon.pax.entity.study.StudyBoardRequest

object StudyController {
    /**
     * Built on first use rather than when the object loads, and only once even if several
     * coroutines call in at the same time.
     */
    val apiService by lazy { PaxApiClient.createService(StudyApi::class.java) }

    // Pages hold 20 items; the request takes an offset and a count.
    suspend fun examList(tag: String, pageNum: Int, keyword: String?, orderBy: String) =
        apiService.getExamList(tag, pageNum * 20, 20, keyword, orderBy)

    suspend fun queryCloze(id: String) =
        apiService.getClozeEntity(id)

    /**
     * Pages the listening exams the same way as examList. pageNum counts from 0, so pageNum 3 asks
     * for offset 60, which is items 60 to 79.
     */
    suspend fun examResourceList(
        tag: String,
        pageNum: Int,
        keyword: String?,
        orderBy: String
    ) = apiService.getListeningExamList(tag, pageNum * 20, 20, keyword, orderBy)

    suspend fun setExamCompleted(id: String, tag: String, isCompleted: Boolean) =
        apiService.setExamCompleted(SetExamCompletedRequest(id, tag, isCompleted))

    suspend fun getMyStudyStatistics(start: Long, end: Long, unit: String?, uid: Long?) =
        apiService.getMyStudyStatistics(start, end, unit, uid)

    suspend fun addStudyBoardItem(type: String, tag: String) =
        apiService.addStudyBoardRecord(StudyBoardRequest(type, tag))

    suspend fun deleteStudyBoardItem(type: String, tag: String) =
        apiService.deleteStudyBoardRecord(StudyBoardRequest(type, tag))

    suspend fun completeStudyBoard(type: String, tag: String, complete: Boolean) =
        apiService.completeStudyBoard(type, tag, complete)

    suspend fun clearAllExamCompletedTags(tag: String) =
        apiService.clearAllExamCompletedTags(tag)

    suspend fun getPreviousNextExam(id: String, orderBy: String) =
        apiService.getPreviousNextExam(id, orderBy)

    suspend fun getWordReciteRankList() =
        apiService.getWordReciteRank()

    suspend fun deleteMasteredWords(words: List<String>) =
        apiService.deleteMasteredWords(MasteredWordsRequest(words))
}
