/*
 * Connects the study screens to the study backend: most methods wrap one StudyApi call in
 * UserController.safeApiCall and hand the data to a callback only when the result is a
 * Result.Success. On failure, some methods call onFailure and the rest do nothing. Several results
 * are also kept in fields of the object: custom word books, learning targets, added and completed
 * board items, the exercise collection, the reminder and the open word book ids. Readers such as
 * hasAddedStudyBoardItem, addedListeningResources and getReminderTimeText use those fields, so
 * they see nothing until the matching fetch has succeeded. The fields are plain properties with no
 * locking, and each holds whatever the latest successful call wrote. Many public methods are thin
 * aliases that forward to a sibling with the same or fixed arguments.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result
import java.util.Locale
import com.mobile.shannon.pax.entity.word.CustomWordBook
import com.mobile.shannon.pax.entity.word.CustomWordBookResponse
import com.mobile.shannon.pax.entity.word.WordList

import app.api.PaxApiClient
import app.api.StudyApi
import com.mobile.shannon.pax.database.PaxRoomDatabase
import com.mobile.shannon.pax.entity.exam.MasteredWordsRequest
import com.mobile.shannon.pax.entity.exam.SetExamCompletedRequest
import com.mobile.shannon.pax.entity.study.StudyBoardRequest
import com.mobile.shannon.pax.entity.study.StudyStatistics
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.entity.exam.ClozeEntity
import com.mobile.shannon.pax.entity.study.WordReciteRankResponse
import com.mobile.shannon.pax.entity.study.WritingExerciseRecord
import com.mobile.shannon.pax.entity.exam.GetExampleSentenceOpenWordBooksResponse
import com.mobile.shannon.pax.entity.exam.SetMistakeRequest
import com.mobile.shannon.pax.entity.study.LearningTarget
import com.mobile.shannon.pax.entity.study.SortLearningTargetRequest
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.exam.ExerciseCollection
import com.mobile.shannon.pax.entity.exam.StudyBoardItem
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.entity.exam.ListeningEntity
import com.mobile.shannon.pax.entity.exam.MultipleChoiceEntity
import com.mobile.shannon.pax.entity.exam.PassageCorrectionEntity
import com.mobile.shannon.pax.entity.exam.PreviousNextExamResponse
import com.mobile.shannon.pax.entity.exam.ReadingComprehensionEntity
import com.mobile.shannon.pax.entity.exam.StudyReminder
import com.mobile.shannon.pax.entity.exam.TranslateExamEntity
import com.mobile.shannon.pax.entity.study.PitayaGameItem
import com.mobile.shannon.pax.entity.study.StudyRecommendBooks
import com.mobile.shannon.pax.entity.study.TranslationExercise
import com.mobile.shannon.pax.entity.study.TranslationExerciseRecord
import com.mobile.shannon.pax.entity.study.WritingExercise
import com.mobile.shannon.pax.entity.doc.ExportDocResponse
import com.mobile.shannon.pax.entity.exam.GetExampleSentencesRequest
import com.mobile.shannon.pax.entity.exam.GetReviewWordsResponse
import com.mobile.shannon.pax.entity.study.ExampleSentenceEntity
import com.mobile.shannon.pax.entity.study.ExerciseAnswerResponse
import com.mobile.shannon.pax.entity.study.ExportMyWritingExerciseRequest
import com.mobile.shannon.pax.entity.study.SaveMyTranslationExerciseAnswerRequest
import com.mobile.shannon.pax.entity.study.SaveMyWritingExerciseAnswerRequest

/**
 * A Kotlin object, so there is one instance per process, and every field below is shared by all of
 * its callers.
 */
object StudyController {
    /**
     * Returns the object itself, so calls made through instance and calls made on StudyController
     * reach the same fields.
     */
    val instance get() = this

    /**
     * The Retrofit-style service is created on first access only, and every method below then
     * reuses that one instance.
     */
    val apiService by lazy { PaxApiClient.createService(StudyApi::class.java) }

    /**
     * Not cached: each read asks PaxRoomDatabase for its instance again and takes its exam DAO
     * from it.
     */
    val examDao get() = PaxRoomDatabase.getInstance().getExamDao()

    /** The user's own word books, as the last getCustomVocabBooks read them. */
    private val myCustomWordBooks = ArrayList<CustomWordBook>()

    fun getMyCustomWordBooks(): List<CustomWordBook> = myCustomWordBooks

    /**
     * The word-book cache changes only on success: it is cleared and then refilled from the
     * response's list. A null list leaves the cache empty, and a failure leaves the previous
     * contents in place.
     */
    suspend fun getCustomVocabBooks(isShowError: Boolean, onFailure: (() -> Unit)?, onSuccess: (CustomWordBookResponse) -> Unit) {
        val result = UserController.safeApiCall(isShowError) { apiService.getCustomWordBookList() }
        if (result is Result.Success) {
            myCustomWordBooks.clear()
            result.data.list?.let { myCustomWordBooks.addAll(it) }
            onSuccess(result.data)
        } else {
            onFailure?.invoke()
        }
    }

    /** A word book's words from the server, kept in the local word-list table; null on failure. */
    suspend fun fetchCustomWordList(id: Int): WordList? {
        // Passes false to safeApiCall, the same flag value the other quiet fetches here use.
        val result = UserController.safeApiCall(false) { apiService.getCustomWordBook(id) }
        if (result !is Result.Success) return null
        // Null words become an empty list, so the stored WordList always has a non-null list. The
        // row is written to the local table before the list is returned.
        return WordList(id, result.data.words.orEmpty()).also { WordListFileController.wordListDao.insertWordList(it) }
    }

    // Pages hold 20 items; the request takes an offset and a count.
    suspend fun examList(tag: String?, pageNum: Int, keyword: String?, orderBy: String?, onSuccess: (List<ExamInfo>) -> Unit) {
        // The page number is turned into an offset. For example, pageNum 2 gives offset 40 and
        // count 20. A null tag or keyword is sent as an empty string, and a null orderBy falls
        // back to "time_desc".
        val result = UserController.safeApiCall(true) { apiService.getExamList(tag.orEmpty(), pageNum * 20, 20, keyword.orEmpty(), orderBy ?: "time_desc") }
        if (result is Result.Success) onSuccess(result.data)
    }

    /** examInfo is the list's entry the exam was opened from; the entity is fetched by id. */
    suspend fun queryCloze(id: String?, examInfo: ExamInfo? = null, onSuccess: ((ClozeEntity) -> Unit)? = null) {
        // The id is sent as its string form. The examInfo argument is not read here.
        val result = UserController.safeApiCall(true) { apiService.getClozeEntity(id.toString()) }
        if (result is Result.Success) onSuccess?.invoke(result.data)
    }

    suspend fun examResourceListByType(
        tag: String?,
        pageNum: Int,
        keyword: String?,
        orderBy: String?,
        onSuccess: (List<ExamInfo>) -> Unit
    ) {
        // Uses the same paging as examList (offset pageNum * 20, count 20, "time_desc" by
        // default), but reads the listening exam list.
        val result = UserController.safeApiCall(true) { apiService.getListeningExamList(tag.orEmpty(), pageNum * 20, 20, keyword.orEmpty(), orderBy ?: "time_desc") }
        if (result is Result.Success) onSuccess(result.data)
    }

    /** The exam types' tags. */
    suspend fun examTypeList(onSuccess: (List<ExamTypeEntity>) -> Unit) {
        // The result goes straight to the callback and is not cached.
        val result = UserController.safeApiCall(false) { apiService.getExamTagList() }
        if (result is Result.Success) onSuccess(result.data)
    }

    /** The listening exams' tags. */
    suspend fun examResourceList(onSuccess: (List<ExamTypeEntity>) -> Unit) {
        val result = UserController.safeApiCall(false) { apiService.getListeningTagList() }
        if (result is Result.Success) onSuccess(result.data)
    }

    /** How many exams of the tag the user has done. */
    suspend fun getExamListByTag(tag: String?, onSuccess: ((Int) -> Unit)? = null) {
        // The callback receives the count the server returns for this tag, and it is skipped on
        // failure.
        val result = UserController.safeApiCall(false) { apiService.getEnglishExamHistoryCount(tag.toString()) }
        if (result is Result.Success) onSuccess?.invoke(result.data)
    }

    /**
     * This call is not wrapped in safeApiCall, so its return value and any error it throws reach
     * the caller directly. The overload further down takes nullable arguments and a callback, and
     * uses the wrapper.
     */
    suspend fun setExamCompleted(id: String, tag: String, isCompleted: Boolean) =
        apiService.setExamCompleted(SetExamCompletedRequest(id, tag, isCompleted))

    /**
     * Each board change goes through boardCall, so the list the server returns replaces
     * addedStudyBoardItems.
     */
    suspend fun addStudyBoardItem(type: String, tag: String?, onSuccess: ((List<StudyBoardItem>) -> Unit)? = null) =
        boardCall(onSuccess) { apiService.addStudyBoardRecord(StudyBoardRequest(type, tag)) }

    suspend fun deleteStudyBoardItem(type: String, tag: String?, onSuccess: ((List<StudyBoardItem>) -> Unit)? = null) =
        boardCall(onSuccess) { apiService.deleteStudyBoardRecord(StudyBoardRequest(type, tag)) }

    /**
     * Sends the tag as its string form. The list in the reply becomes the new added-items cache.
     */
    suspend fun topStudyBoard(type: String, tag: String?, onSuccess: ((List<StudyBoardItem>) -> Unit)? = null) =
        boardCall(onSuccess) { apiService.getStudyBoardTop(type, tag.toString()) }

    /** The added items as the server answers after a change, kept and handed on. */
    private suspend fun boardCall(onSuccess: ((List<StudyBoardItem>) -> Unit)?, call: suspend () -> List<StudyBoardItem>) {
        val result = UserController.safeApiCall(true) { call() }
        if (result is Result.Success) {
            addedStudyBoardItems = result.data
            onSuccess?.invoke(result.data)
        }
    }

    /**
     * On success the callback receives the string the server returns.
     */
    suspend fun clearAllExamCompletedTags(tag: String?, onSuccess: ((String) -> Unit)?) {
        val result = UserController.safeApiCall(true) { apiService.deleteExamHistoryByTag(tag.toString()) }
        if (result is Result.Success) onSuccess?.invoke(result.data)
    }

    /**
     * Another unwrapped call, so errors are not caught here. Callers that want the safeApiCall
     * path use the overload that takes a callback.
     */
    suspend fun getPreviousNextExam(id: String, orderBy: String) =
        apiService.getPreviousNextExam(id, orderBy)

    suspend fun getWordReciteRankList(onSuccess: (WordReciteRankResponse) -> Unit) {
        val result = UserController.safeApiCall(true) { apiService.getWordReciteRank() }
        if (result is Result.Success) onSuccess(result.data)
    }

    /**
     * Both directions of mastered-word sync send a MasteredWordsRequest holding the word list.
     */
    suspend fun deleteMasteredWords(words: List<String>, onSuccess: (() -> Unit)? = null) {
        val result = UserController.safeApiCall(false) { apiService.deleteMasteredWords(MasteredWordsRequest(words)) }
        if (result is Result.Success) onSuccess?.invoke()
    }

    suspend fun syncWordList(words: List<String>?, onSuccess: (() -> Unit)?) {
        // A null word list is sent as an empty list rather than skipped.
        val result = UserController.safeApiCall(false) { apiService.addMasteredWords(MasteredWordsRequest(words.orEmpty())) }
        if (result is Result.Success) onSuccess?.invoke()
    }

    suspend fun queryExamResult(id: String?, type: String?, onSuccess: ((ExamInfo) -> Unit)?) {
        // A null id or type is sent as an empty string.
        val result = UserController.safeApiCall(true) { apiService.getExamByType(id.orEmpty(), type.orEmpty()) }
        if (result is Result.Success) onSuccess?.invoke(result.data)
    }

    /** The learning targets as the last fetch or change read them. */
    var learningTargets: List<LearningTarget>? = null

    /**
     * Goes through targetCall, so a successful fetch replaces learningTargets, and onFailure runs
     * on any non-success.
     */
    suspend fun fetchLearningTargets(onFailure: (() -> Unit)?, onSuccess: (List<LearningTarget>) -> Unit) =
        targetCall(onFailure, onSuccess) { apiService.getLearningTargets() }

    /**
     * Nulls in the order are dropped before sending, so ["a", null, "b"] is sent as ["a", "b"].
     * The reply replaces learningTargets. A failure is silent because no onFailure is passed.
     */
    suspend fun sortLearningTargets(orderList: List<String?>, key: String? = null, target: ((List<LearningTarget>) -> Unit)? = null) =
        targetCall(null, target) { apiService.sortLearningTargets(SortLearningTargetRequest(orderList.filterNotNull())) }

    /**
     * Shared success path for the learning-target calls: the cache is written first, then the
     * callback runs. The else branch covers every non-success Result.
     */
    private suspend fun targetCall(onFailure: (() -> Unit)?, onSuccess: ((List<LearningTarget>) -> Unit)?, call: suspend () -> List<LearningTarget>) {
        val result = UserController.safeApiCall(false) { call() }
        if (result is Result.Success) {
            learningTargets = result.data
            onSuccess?.invoke(result.data)
        } else {
            onFailure?.invoke()
        }
    }

    /** An exam's questions answered wrongly, kept in the mistake book. */
    suspend fun setLearningTarget(examId: String?, mistakes: List<Int>?, onSuccess: ((BasicResponse) -> Unit)?) {
        // Sends the same SetMistakeRequest with action "set" that setMistakeList sends, and passes
        // the server's BasicResponse to the callback.
        val result = UserController.safeApiCall(true) { apiService.setExamMistake(SetMistakeRequest(examId, "set", mistakes)) }
        if (result is Result.Success) onSuccess?.invoke(result.data)
    }

    /** The study board as the last fetches read it. */
    var addedStudyBoardItems: List<StudyBoardItem>? = null

    /**
     * Starts as an empty list rather than null, so hasCompletedStudyBoardItem needs no null check.
     */
    var completedStudyBoardItems: List<StudyBoardItem> = emptyList()

    /**
     * Filled only by queryExerciseCollection. addedListeningResources reads it.
     */
    var exerciseCollection: ExerciseCollection? = null

    /**
     * A successful fetch replaces the added-items cache, then calls onSuccess. A failure keeps the
     * old cache.
     */
    suspend fun getAddedStudyBoardItems(isShowError: Boolean, onSuccess: (List<StudyBoardItem>) -> Unit) {
        val result = UserController.safeApiCall(isShowError) { apiService.getStudyBoardRecords() }
        if (result is Result.Success) {
            addedStudyBoardItems = result.data
            onSuccess(result.data)
        }
    }

    suspend fun getCompletedStudyBoardItems(isShowError: Boolean, onSuccess: (List<StudyBoardItem>) -> Unit) {
        // Asks the board-record endpoint for the "complete" records. The result replaces
        // completedStudyBoardItems.
        val result = UserController.safeApiCall(isShowError) { apiService.getStudyBoardRecord("complete") }
        if (result is Result.Success) {
            completedStudyBoardItems = result.data
            onSuccess(result.data)
        }
    }

    /**
     * Returns false while the added-items cache is null. Tags are compared with ==, so a null tag
     * matches an item whose tag is also null.
     */
    fun hasAddedStudyBoardItem(tag: String?): Boolean = addedStudyBoardItems?.any { it.tag == tag } == true

    /**
     * Checks only the cached completed list and makes no request.
     */
    fun hasCompletedStudyBoardItem(tag: String?): Boolean = completedStudyBoardItems.any { it.tag == tag }

    suspend fun queryExerciseCollection(isShowError: Boolean, onSuccess: (ExerciseCollection) -> Unit) {
        // The flag given to safeApiCall comes from the caller. A success replaces
        // exerciseCollection.
        val result = UserController.safeApiCall(isShowError) { apiService.getExerciseCollection() }
        if (result is Result.Success) {
            exerciseCollection = result.data
            onSuccess(result.data)
        }
    }

    /**
     * Alias: moving an item to the front is the top call, whose reply refreshes the added-items
     * cache.
     */
    suspend fun moveStudyBoardItemToFront(type: String, tag: String?, onSuccess: ((List<StudyBoardItem>) -> Unit)? = null) =
        topStudyBoard(type, tag, onSuccess)

    /**
     * Alias of deleteStudyBoardItem, so it also refreshes the cache from the reply.
     */
    suspend fun removeStudyBoardItem(type: String, tag: String?, onSuccess: ((List<StudyBoardItem>) -> Unit)? = null) =
        deleteStudyBoardItem(type, tag, onSuccess)

    /**
     * Returns the Result as well as calling the callback on success, so callers can also check for
     * failure.
     */
    suspend fun clearTranslationExerciseHistory(onSuccess: ((BasicResponse) -> Unit)? = null): Result<BasicResponse> {
        val result = UserController.safeApiCall(true) { apiService.deleteAllTranslationAnswerRecords() }
        if (result is Result.Success) onSuccess?.invoke(result.data)
        return result
    }

    suspend fun fetchWritingExerciseHistory(tag: String?, onSuccess: (List<WritingExerciseRecord>) -> Unit) {
        // A null tag becomes "ALL".
        val result = UserController.safeApiCall(true) { apiService.getWritingHistory(tag ?: "ALL") }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun fetchOpenWordBookIds(onFailure: (() -> Unit)? = null, onSuccess: ((List<Int>) -> Unit)? = null) {
        // A success replaces openWordBookIds with the response's wordbooks list and then passes
        // that list on. A failure leaves the field alone and calls onFailure.
        val result = UserController.safeApiCall(false) { apiService.getExampleSentenceOpenWordBooks() }
        if (result is Result.Success) {
            openWordBookIds = result.data.wordbooks
            onSuccess?.invoke(result.data.wordbooks)
        } else {
            onFailure?.invoke()
        }
    }

    /**
     * Uses the same endpoint as fetchCustomWordList but does not write to the local table. Exactly
     * one of the two callbacks runs, and the Result is also returned.
     */
    suspend fun syncCustomWordBook(id: Int, onFailure: (() -> Unit)?, onSuccess: ((CustomWordBook) -> Unit)? = null): Result<CustomWordBook> {
        val result = UserController.safeApiCall(true) { apiService.getCustomWordBook(id) }
        if (result is Result.Success) onSuccess?.invoke(result.data) else onFailure?.invoke()
        return result
    }

    /** The daily study reminder's time, set through the backend's reminder call, which switches it on. */
    suspend fun setStudyRemindTime(hour: Int, minute: Int, onSuccess: (() -> Unit)?) {
        // Asks setMyStudyReminderContinuation with the switch set to true. Only on success is the
        // cached reminder replaced with the new hour, minute and switch true.
        val result = UserController.safeApiCall(true) { setMyStudyReminderContinuation(hour, minute, true) }
        if (result is Result.Success) {
            studyReminder = StudyReminder(hour, minute, true)
            onSuccess?.invoke()
        }
    }

    /** The reminder record's time as "HH:mm"; "--:--" while it has none. */
    fun getReminderTimeText(): String = studyReminder?.takeIf { it.hour != null && it.minute != null }
        ?.let { String.format(Locale.US, "%02d:%02d", it.hour, it.minute) } ?: "--:--"

    /**
     * Alias of addedStudyBoardItems, so it is null until a board fetch or change has succeeded.
     */
    val studyBoardItems get() = addedStudyBoardItems

    /**
     * Written by fetchStudyReminder, setStudyRemindTime and updateStudyReminderSwitch.
     */
    var studyReminder: StudyReminder? = null
    /**
     * True only when a reminder is cached and its switch is exactly true. A null reminder or a
     * null switch gives false.
     */
    val reminderEnabled get() = studyReminder?.switch == true

    suspend fun completeStudyBoard(type: String, tag: String?, complete: Boolean, onSuccess: () -> Unit) {
        // The tag is sent as its string form, together with the complete flag.
        val result = UserController.safeApiCall(true) { apiService.completeStudyBoard(type, tag.toString(), complete) }
        if (result is Result.Success) {
            // After the change, both board lists are refetched in order, with the error flag off
            // and empty callbacks. onSuccess runs after both refetches, so any cache whose refetch
            // succeeded is already fresh when it runs.
            getAddedStudyBoardItems(false) {}
            getCompletedStudyBoardItems(false) {}
            onSuccess()
        }
    }

    /**
     * Alias with the same arguments, so it also refreshes both board caches.
     */
    suspend fun setStudyBoardItemCompleted(type: String, tag: String?, complete: Boolean, onSuccess: () -> Unit) =
        completeStudyBoard(type, tag, complete, onSuccess)

    suspend fun updateLearningTarget(key: String?, value: Int? = null, action: String?, onSuccess: ((List<LearningTarget>) -> Unit)? = null) {
        // key and action are sent as their string forms, and value may be null.
        val result = UserController.safeApiCall(true) { apiService.setLearningTarget(key.toString(), value, action.toString()) }
        if (result is Result.Success) {
            // Stores a mutable copy of the reply rather than the list object itself. The callback
            // gets the original list.
            learningTargets = result.data.toMutableList()
            onSuccess?.invoke(result.data)
        }
    }

    suspend fun fetchStudyReminder(onSuccess: (StudyReminder) -> Unit) {
        // The reminder is fetched with the error flag off. A success replaces the cached reminder.
        val result = UserController.safeApiCall(false) { apiService.getStudyReminder() }
        if (result is Result.Success) {
            studyReminder = result.data
            onSuccess(result.data)
        }
    }

    suspend fun updateStudyReminderSwitch(enabled: Boolean) {
        // Sends null hour and minute and only the new switch value.
        val result = UserController.safeApiCall(true) { setMyStudyReminderContinuation(null, null, enabled) }
        // Keeps the cached hour and minute and replaces only the switch. With no reminder cached,
        // the new record has null hour and minute, so getReminderTimeText gives "--:--".
        if (result is Result.Success) studyReminder = StudyReminder(studyReminder?.hour, studyReminder?.minute, enabled)
    }

    /**
     * The overload with a callback: a null id is sent as its string form, and the call is wrapped
     * so the callback runs only on success.
     */
    suspend fun getPreviousNextExam(id: String?, orderBy: String, onSuccess: (PreviousNextExamResponse) -> Unit) {
        val result = UserController.safeApiCall(true) { apiService.getPreviousNextExam(id.toString(), orderBy) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun setExamCompleted(id: String?, tag: String?, isCompleted: Boolean, onSuccess: (() -> Unit)?) {
        // Unlike the unwrapped overload above, this one converts nullable id and tag to strings
        // and reports success through the callback.
        val result = UserController.safeApiCall(true) { apiService.setExamCompleted(SetExamCompletedRequest(id.toString(), tag.toString(), isCompleted)) }
        if (result is Result.Success) onSuccess?.invoke()
    }

    /** Saves which questions of an exam the user got wrong. */
    suspend fun setMistakeList(examId: String?, mistakes: List<Int>?, onSuccess: (BasicResponse) -> Unit) {
        // Always sends the action "set" with the given list of question numbers.
        val result = UserController.safeApiCall(true) { apiService.setExamMistake(SetMistakeRequest(examId, "set", mistakes)) }
        if (result is Result.Success) onSuccess(result.data)
    }

    /**
     * Alias of setMistakeList.
     */
    suspend fun submitMistakes(examId: String?, mistakes: List<Int>?, onSuccess: (BasicResponse) -> Unit) =
        setMistakeList(examId, mistakes, onSuccess)

    /**
     * Alias of setMistakeList as well, so it sends the same "set" request.
     */
    suspend fun submitMistakeChanges(examId: String?, mistakes: List<Int>?, onSuccess: (BasicResponse) -> Unit) =
        setMistakeList(examId, mistakes, onSuccess)

    suspend fun getStudyRecommendBooks(onSuccess: (List<StudyRecommendBooks>) -> Unit) {
        // The recommended books go to the callback without being cached.
        val result = UserController.safeApiCall(false) { apiService.getRecommendBookList() }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun queryTranslateExam(id: String?, examInfo: ExamInfo?, onSuccess: (TranslateExamEntity) -> Unit) {
        // Each exam-type query below fetches its entity by the id's string form. None of them
        // reads examInfo or caches the entity.
        val result = UserController.safeApiCall(true) { apiService.getTranslateExam(id.toString()) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun queryReadingComprehension(id: String?, examInfo: ExamInfo?, onSuccess: (ReadingComprehensionEntity) -> Unit) {
        val result = UserController.safeApiCall(true) { apiService.getReadingComprehensionEntity(id.toString()) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun queryListening(id: String?, examInfo: ExamInfo?, onSuccess: (ListeningEntity) -> Unit) {
        val result = UserController.safeApiCall(true) { apiService.getListeningEntity(id.toString()) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun queryMultipleChoice(id: String?, examInfo: ExamInfo?, onSuccess: (MultipleChoiceEntity) -> Unit) {
        val result = UserController.safeApiCall(true) { apiService.getMultipleChoiceEntity(id.toString()) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun queryPassageCorrection(id: String?, examInfo: ExamInfo?, onSuccess: (PassageCorrectionEntity) -> Unit) {
        val result = UserController.safeApiCall(true) { apiService.getPassageCorrectionEntity(id.toString()) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun loadTranslationExercise(tag: String?, onSuccess: (TranslationExercise) -> Unit) {
        // A null tag is sent as an empty string.
        val result = UserController.safeApiCall(true) { apiService.getRandomTranslationExercise(tag.orEmpty()) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun fetchTranslationExerciseHistory(tag: String?, language: String?, onSuccess: (List<TranslationExerciseRecord>) -> Unit) {
        // A null tag or language is sent as an empty string.
        val result = UserController.safeApiCall(true) { apiService.getTranslationAnswerRecords(tag.orEmpty(), language.orEmpty()) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun fetchWritingExercise(tag: String?, onSuccess: (WritingExercise) -> Unit) {
        // Fetches a random writing subject for the tag, and a null tag is sent as an empty string.
        val result = UserController.safeApiCall(true) { apiService.getRandomWritingSubject(tag.orEmpty()) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun fetchGameRecords(onSuccess: (List<PitayaGameItem>) -> Unit) {
        // The game list is passed on without caching, and the error flag is off.
        val result = UserController.safeApiCall(false) { apiService.getPitayaGames() }
        if (result is Result.Success) onSuccess(result.data)
    }

    /**
     * The createIfEmpty flag is passed on as getAddedStudyBoardItems' isShowError argument.
     */
    suspend fun queryStudyBoardItems(createIfEmpty: Boolean, onSuccess: (List<StudyBoardItem>) -> Unit) =
        getAddedStudyBoardItems(createIfEmpty, onSuccess)

    /**
     * Likewise passes createIfEmpty as the isShowError flag of the completed-items fetch.
     */
    suspend fun queryCompletedStudyBoardItems(createIfEmpty: Boolean, onSuccess: (List<StudyBoardItem>) -> Unit) =
        getCompletedStudyBoardItems(createIfEmpty, onSuccess)

    /**
     * forceRefresh is passed as queryExerciseCollection's isShowError flag. Every call sends a
     * request.
     */
    suspend fun getExerciseCollection(forceRefresh: Boolean, onSuccess: (ExerciseCollection) -> Unit) =
        queryExerciseCollection(forceRefresh, onSuccess)

    /**
     * Always uses the type "exam". A null entity tag is sent as an empty string.
     */
    suspend fun deleteAddedStudyBoardItem(entity: ExamTypeEntity, onSuccess: (List<StudyBoardItem>) -> Unit) =
        deleteStudyBoardItem("exam", entity.tag.orEmpty(), onSuccess)

    /** Marks an exam-type board item completed, or takes the mark off; the callback gets null on failure. */
    suspend fun markBoardItemComplete(tag: String, removeTag: Boolean, onResult: (String?) -> Unit) {
        // The complete flag is the inverse of removeTag, so removeTag true sends false. Unlike the
        // other methods, onResult always runs, either with the response string or with null.
        val result = UserController.safeApiCall(true) { apiService.completeStudyBoard("exam", tag, !removeTag) }
        onResult((result as? Result.Success)?.data)
    }

    /** The listening resources on the study board, in board order. */
    val addedListeningResources: List<ExamTypeEntity>
        get() = addedStudyBoardItems.orEmpty().mapNotNull { item -> exerciseCollection?.listen?.find { it.tag == item.tag } }

    suspend fun notifyLearningTargetChanged(onFailure: (() -> Unit)?, onSuccess: (List<StudyRecommendBooks>) -> Unit) {
        // Fetches the same recommended-book list as getStudyRecommendBooks, but also calls
        // onFailure on any non-success.
        val result = UserController.safeApiCall(false) { apiService.getRecommendBookList() }
        if (result is Result.Success) onSuccess(result.data) else onFailure?.invoke()
    }

    suspend fun getStudyStatisticsSummary(onSuccess: (Int) -> Unit) {
        // The callback receives the continuous study days count.
        val result = UserController.safeApiCall(false) { apiService.getContinuousStudyDays() }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun getMyStudyStatistics(start: Long, end: Long, unit: String?, uid: Long?, onSuccess: (StudyStatistics) -> Unit) {
        // The unit is sent as its string form. uid may be null and is passed through as it is.
        val result = UserController.safeApiCall(true) { apiService.getStudyStatistics(start, end, unit.toString(), uid) }
        if (result is Result.Success) onSuccess(result.data)
    }

    /** The word books that can be learnt through example sentences, as fetchOpenWordBookIds last read them. */
    var openWordBookIds: List<Int>? = null

    /** Example sentences for the words. */
    suspend fun updateWordList(words: List<String>?, onFailure: (() -> Unit)?, onSuccess: (List<ExampleSentenceEntity>) -> Unit) {
        // The request wraps the word list as given, including null. Exactly one of the two
        // callbacks runs.
        val result = UserController.safeApiCall(true) { apiService.getExampleSentences(GetExampleSentencesRequest(words)) }
        if (result is Result.Success) onSuccess(result.data) else onFailure?.invoke()
    }

    /** The words due for review today. */
    suspend fun fetchTranslationRecords(onFailure: (() -> Unit)?, onSuccess: (GetReviewWordsResponse) -> Unit) {
        // Fetches with the error flag off, and onFailure covers every non-success.
        val result = UserController.safeApiCall(false) { apiService.getReviewWords() }
        if (result is Result.Success) onSuccess(result.data) else onFailure?.invoke()
    }

    /**
     * A null id calls onFailure without any request. Otherwise the fetch also stores the list in
     * the local word-list table before onSuccess runs.
     */
    suspend fun syncCustomWordBookWords(id: Int?, onFailure: (() -> Unit)?, onSuccess: (WordList) -> Unit) {
        val list = if (id != null) fetchCustomWordList(id) else null
        if (list != null) onSuccess(list) else onFailure?.invoke()
    }

    suspend fun addCustomWordBook(name: String?, desc: String?, words: List<String>?, autoApply: Boolean?, onSuccess: (CustomWordBookResponse) -> Unit) {
        // Builds a CustomWordBook without an id, which this method sends to the create endpoint.
        // autoApply is not sent.
        val result = UserController.safeApiCall(true) { apiService.createCustomWordBook(CustomWordBook(name = name, desc = desc, words = words)) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun addWordsToBook(wordBookId: Int?, name: String?, desc: String?, words: List<String>?, completionDate: Long?, onSuccess: (CustomWordBookResponse) -> Unit) {
        // Unlike the create call, this one sets the book's id and sends it to the save endpoint.
        // completionDate is not sent.
        val result = UserController.safeApiCall(true) { apiService.saveCustomWordBook(CustomWordBook(id = wordBookId, name = name, desc = desc, words = words)) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun addTranslationExerciseTag(id: Int, language: String, answer: String, onSuccess: (ExerciseAnswerResponse) -> Unit) {
        // The request takes id, language and answer in the same order as the parameters.
        val result = UserController.safeApiCall(true) { apiService.saveTranslationExerciseAnswer(SaveMyTranslationExerciseAnswerRequest(id, language, answer)) }
        if (result is Result.Success) onSuccess(result.data)
    }

    /** Deletes one translation answer record. */
    suspend fun fetchTranslationExerciseTag(id: Int, language: String, onSuccess: (BasicResponse) -> Unit) {
        // Deletes by exercise id and language together.
        val result = UserController.safeApiCall(true) { apiService.deleteTranslationAnswerRecord(id, language) }
        if (result is Result.Success) onSuccess(result.data)
    }

    suspend fun addWritingExercise(id: Int, timeUsed: Int, answer: String, onSuccess: (ExerciseAnswerResponse) -> Unit) {
        // The method takes timeUsed before answer, but the request is built with answer before
        // timeUsed.
        val result = UserController.safeApiCall(true) { apiService.saveWritingAnswer(SaveMyWritingExerciseAnswerRequest(id, answer, timeUsed)) }
        if (result is Result.Success) onSuccess(result.data)
    }

    /** Exports the writing answers of the exercise to a document. */
    suspend fun fetchWritingExercises(id: Int?, onSuccess: (ExportDocResponse) -> Unit) {
        // The id may be null and is put into the export request as it is.
        val result = UserController.safeApiCall(true) { apiService.exportWritingAnswerToDoc(ExportMyWritingExerciseRequest(id)) }
        if (result is Result.Success) onSuccess(result.data)
    }

    /** Deletes the whole writing history. */
    suspend fun fetchWritingExerciseStatistics(onSuccess: (BasicResponse) -> Unit) {
        // The server's BasicResponse is passed on only on success.
        val result = UserController.safeApiCall(true) { apiService.deleteWritingHistory() }
        if (result is Result.Success) onSuccess(result.data)
    }

    /**
     * Alias of queryExerciseCollection, so a success also replaces the exerciseCollection field.
     */
    suspend fun fetchExerciseCollection(forceRefresh: Boolean, onSuccess: (ExerciseCollection) -> Unit) =
        queryExerciseCollection(forceRefresh, onSuccess)

    /** Deletes one writing record. */
    suspend fun fetchWritingExerciseDetail(id: Int, onSuccess: (BasicResponse) -> Unit) {
        // Deletes by the writing subject's id.
        val result = UserController.safeApiCall(true) { apiService.deleteWritingSubject(id) }
        if (result is Result.Success) onSuccess(result.data)
    }

    /** The exams in the user's mistake notebook, filtered by the keyword (null for all). */
    suspend fun fetchExamCompletedStatus(search: String?, onComplete: (List<ExamInfo>) -> Unit) {
        // A null search becomes an empty string. The single request passes 0 and 1000 as its
        // paging arguments, and no further pages are fetched here.
        val result = UserController.safeApiCall(true) { apiService.getExamMistakeList(search.orEmpty(), 0, 1000) }
        if (result is Result.Success) onComplete(result.data)
    }

    /** Exports the translation answers to a document. */
    suspend fun fetchTranslationHistory(onSuccess: (ExportDocResponse) -> Unit) {
        // Takes no arguments. On success the callback receives the ExportDocResponse.
        val result = UserController.safeApiCall(true) { apiService.getTranslationAnswersDoc() }
        if (result is Result.Success) onSuccess(result.data)
    }
}
