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
    private val service by lazy { PaxApiClient.create(StudyApi::class.java) }

    // Pages hold 20 items; the request takes an offset and a count.
    suspend fun examList(tag: String, pageNum: Int, keyword: String?, orderBy: String) =
        service.getExamList(tag, pageNum * 20, 20, keyword, orderBy)

    suspend fun queryCloze(id: String) =
        service.getClozeEntity(id)

    /**
     * Pages the listening exams the same way as examList. pageNum counts from 0, so pageNum 3 asks
     * for offset 60, which is items 60 to 79.
     */
    suspend fun examResourceList(
        tag: String,
        pageNum: Int,
        keyword: String?,
        orderBy: String
    ) = service.getListeningExamList(tag, pageNum * 20, 20, keyword, orderBy)

    suspend fun setExamCompleted(id: String, tag: String, isCompleted: Boolean) =
        service.setExamCompleted(SetExamCompletedRequest(id, tag, isCompleted))

    suspend fun getMyStudyStatistics(start: Long, end: Long, unit: String?, uid: Long?) =
        service.getMyStudyStatistics(start, end, unit, uid)

    suspend fun addStudyBoardItem(type: String, tag: String) =
        service.addStudyBoardRecord(StudyBoardRequest(type, tag))

    suspend fun deleteStudyBoardItem(type: String, tag: String) =
        service.deleteStudyBoardRecord(StudyBoardRequest(type, tag))

    suspend fun completeStudyBoard(type: String, tag: String, complete: Boolean) =
        service.completeStudyBoard(type, tag, complete)

    suspend fun clearAllExamCompletedTags(tag: String) =
        service.clearAllExamCompletedTags(tag)

    suspend fun getPreviousNextExam(id: String, orderBy: String) =
        service.getPreviousNextExam(id, orderBy)

    suspend fun getWordReciteRankList() =
        service.getWordReciteRank()

    suspend fun deleteMasteredWords(words: List<String>) =
        service.deleteMasteredWords(MasteredWordsRequest(words))
}
