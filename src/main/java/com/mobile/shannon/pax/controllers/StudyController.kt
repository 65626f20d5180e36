package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.pax.entity.word.CustomWordBook
import com.mobile.shannon.pax.entity.word.CustomWordBookResponse
import com.mobile.shannon.pax.entity.word.WordList

import app.api.PaxApiClient
import app.api.StudyApi
import com.mobile.shannon.pax.database.PaxRoomDatabase
import com.mobile.shannon.pax.entity.exam.MasteredWordsRequest
import com.mobile.shannon.pax.entity.exam.SetExamCompletedRequest
import com.mobile.shannon.pax.entity.study.StudyBoardRequest

object StudyController {
    /**
     * Built on first use rather than when the object loads, and only once even if several
     * coroutines call in at the same time.
     */
    val apiService by lazy { PaxApiClient.createService(StudyApi::class.java) }

    val examDao get() = PaxRoomDatabase.getInstance().getExamDao()

    /** The user's own word books, as the last getCustomVocabBooks read them. */
    private val myCustomWordBooks = ArrayList<CustomWordBook>()

    fun getMyCustomWordBooks(): List<CustomWordBook> = myCustomWordBooks

    suspend fun getCustomVocabBooks(isShowError: Boolean, onFailure: (() -> Unit)?, onSuccess: (CustomWordBookResponse) -> Unit) {
        val result = UserController.safeApiCall(isShowError) { apiService.getCustomWordBookList() }
        if (result is Result2.Success) {
            myCustomWordBooks.clear()
            result.data.list?.let { myCustomWordBooks.addAll(it) }
            onSuccess(result.data)
        } else {
            onFailure?.invoke()
        }
    }

    /** A word book's words from the server, kept in the local word-list table; null on failure. */
    suspend fun fetchCustomWordList(id: Int): WordList? {
        val result = UserController.safeApiCall(false) { apiService.getCustomWordBook(id) }
        if (result !is Result2.Success) return null
        return WordList(id, result.data.words.orEmpty()).also { WordListFileController.wordListDao.insertWordList(it) }
    }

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
