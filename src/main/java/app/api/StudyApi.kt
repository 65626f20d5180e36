/*
 * Declares the Retrofit endpoints for study features: board records, reminders and streaks,
 * learning targets, exam lists and questions, translation and writing exercises, word review,
 * mastered words, custom word books and statistics. Every method is a suspend function that
 * returns the converted body, so callers run it in a coroutine and receive an exception instead of
 * a value when the request fails. Several paths are declared more than once with a different
 * return type or different parameter nullability. The method a caller picks decides how the shared
 * response is decoded or which query values are sent. Nullable @Query values are left out of the
 * URL when null.
 */
package app.api

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.doc.ExportDocResponse
import com.mobile.shannon.pax.entity.exam.ClozeEntity
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.entity.exam.ExerciseCollection
import com.mobile.shannon.pax.entity.exam.GetExampleSentenceOpenWordBooksResponse
import com.mobile.shannon.pax.entity.exam.GetExampleSentencesRequest
import com.mobile.shannon.pax.entity.exam.GetReviewWordsResponse
import com.mobile.shannon.pax.entity.exam.ListeningEntity
import com.mobile.shannon.pax.entity.exam.MasteredWordsRequest
import com.mobile.shannon.pax.entity.exam.MultipleChoiceEntity
import com.mobile.shannon.pax.entity.exam.PassageCorrectionEntity
import com.mobile.shannon.pax.entity.exam.PreviousNextExamResponse
import com.mobile.shannon.pax.entity.exam.ReadingComprehensionEntity
import com.mobile.shannon.pax.entity.exam.SetExamCompletedRequest
import com.mobile.shannon.pax.entity.exam.SetMistakeRequest
import com.mobile.shannon.pax.entity.exam.StudyBoardItem
import com.mobile.shannon.pax.entity.exam.StudyReminder
import com.mobile.shannon.pax.entity.exam.TranslateExamEntity
import com.mobile.shannon.pax.entity.study.ExampleSentenceEntity
import com.mobile.shannon.pax.entity.study.ExerciseAnswerResponse
import com.mobile.shannon.pax.entity.study.ExportMyWritingExerciseRequest
import com.mobile.shannon.pax.entity.study.LearningTarget
import com.mobile.shannon.pax.entity.study.PitayaGameItem
import com.mobile.shannon.pax.entity.study.SaveMyTranslationExerciseAnswerRequest
import com.mobile.shannon.pax.entity.study.SaveMyWritingExerciseAnswerRequest
import com.mobile.shannon.pax.entity.study.SortLearningTargetRequest
import com.mobile.shannon.pax.entity.study.StudyBoardRequest
import com.mobile.shannon.pax.entity.study.StudyRecommendBooks
import com.mobile.shannon.pax.entity.study.StudyStatistics
import com.mobile.shannon.pax.entity.study.TranslationExercise
import com.mobile.shannon.pax.entity.study.TranslationExerciseRecord
import com.mobile.shannon.pax.entity.study.WordReciteRankResponse
import com.mobile.shannon.pax.entity.study.WritingExercise
import com.mobile.shannon.pax.entity.study.WritingExerciseRecord
import com.mobile.shannon.pax.entity.word.CustomWordBook
import com.mobile.shannon.pax.entity.word.CustomWordBookResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface StudyApi {
    /**
     * hour, minute and switch are each dropped when null, so one setting can be sent without the
     * others.
     */
    @PUT("study_reminder")
    suspend fun setStudyReminder(@Query("hour") hour: Int?, @Query("minute") minute: Int?, @Query("switch") switch: Boolean?): BasicResponse

    /**
     * The body comes back as a plain String rather than an entity. complete is omitted when null.
     */
    @PUT("learning/board/complete")
    suspend fun completeStudyBoard(@Query("type") type: String, @Query("tag") tag: String, @Query("complete") complete: Boolean?): String

    /**
     * Add and delete both take a StudyBoardRequest body and both return a list of StudyBoardItem.
     */
    @POST("learning/board/record/add/v2")
    suspend fun addStudyBoardRecord(@Body body: StudyBoardRequest): List<StudyBoardItem>

    @HTTP(method = "DELETE", path = "learning/board/record/delete/v2", hasBody = true)
    suspend fun deleteStudyBoardRecord(@Body body: StudyBoardRequest): List<StudyBoardItem>

    /**
     * This call shares its path with getStudyBoardRecord below. It sends no query at all, while
     * the other always sends status.
     */
    @GET("learning/board/record/v2")
    suspend fun getStudyBoardRecords(): List<StudyBoardItem>

    @GET("learning/board/record/v2")
    suspend fun getStudyBoardRecord(@Query("status") status: String): List<StudyBoardItem>

    /**
     * This is declared as a PUT, with type and tag sent as query values, and it returns a list of
     * board items.
     */
    @PUT("learning/board/top/v2")
    suspend fun getStudyBoardTop(@Query("type") type: String, @Query("tag") tag: String): List<StudyBoardItem>

    /**
     * The response body is converted straight to an Int, with no wrapper entity.
     */
    @GET("continuous_study_days")
    suspend fun getContinuousStudyDays(): Int

    @GET("study_reminder")
    suspend fun getStudyReminder(): StudyReminder

    /**
     * unit is non-null here, so it is always sent. getMyStudyStatistics below uses the same path
     * but drops unit when null. uid is optional in both calls.
     */
    @GET("study_statistics")
    suspend fun getStudyStatistics(@Query("start") start: Long, @Query("end") end: Long, @Query("unit") unit: String,
                                   @Query("uid") uid: Long?): StudyStatistics

    @GET("learning_target/list")
    suspend fun getLearningTargets(): List<LearningTarget>

    /**
     * key and action are always sent, and value is dropped when null. The call returns a list of
     * LearningTarget.
     */
    @PUT("learning_target/set")
    suspend fun setLearningTarget(@Query("key") key: String, @Query("value") value: Int?, @Query("action") action: String): List<LearningTarget>

    /**
     * The ordering travels in the SortLearningTargetRequest body. The result is returned as a list
     * of LearningTarget, like the set call above.
     */
    @POST("learning_target/sort")
    suspend fun sortLearningTargets(@Body body: SortLearningTargetRequest): List<LearningTarget>

    /**
     * getExamList and getListeningExamList take the same five non-null parameters on different
     * paths. keyword and order_by are therefore sent even when empty.
     */
    @GET("english_exam/list")
    suspend fun getExamList(@Query("tag") tag: String, @Query("start") start: Int, @Query("limit") limit: Int,
                            @Query("keyword") keyword: String, @Query("order_by") orderBy: String): List<ExamInfo>

    @GET("english_exam/query/byType")
    suspend fun getExamByType(@Query("id") id: String, @Query("type") type: String): ExamInfo

    /**
     * order_by is sent along with id, so the same ordering value used for the list can be passed
     * here.
     */
    @GET("english_exam/find/previous_next")
    suspend fun getPreviousNextExam(@Query("id") id: String, @Query("order_by") orderBy: String): PreviousNextExamResponse

    @GET("english_exam/history/count")
    suspend fun getEnglishExamHistoryCount(@Query("tag") tag: String): Int

    @GET("english_exam/mistake/list")
    suspend fun getExamMistakeList(@Query("search") search: String, @Query("start") start: Int, @Query("limit") limit: Int): List<ExamInfo>

    /**
     * This request is identical to clearAllExamCompletedTags below: the same DELETE, path and tag.
     * Both return the body as a String.
     */
    @DELETE("english_exam/history/byTag")
    suspend fun deleteExamHistoryByTag(@Query("tag") tag: String): String

    @GET("english_exam/tag_list")
    suspend fun getExamTagList(): List<ExamTypeEntity>

    /**
     * The mistake flag travels in the SetMistakeRequest body rather than as query values.
     */
    @POST("english_exam/mistake/set")
    suspend fun setExamMistake(@Body body: SetMistakeRequest): BasicResponse

    @GET("english_listen/byTag")
    suspend fun getListeningExamList(@Query("tag") tag: String, @Query("start") start: Int, @Query("limit") limit: Int,
                                     @Query("keyword") keyword: String, @Query("order_by") orderBy: String): List<ExamInfo>

    @GET("english_listen/tag_list")
    suspend fun getListeningTagList(): List<ExamTypeEntity>

    @GET("learning/index")
    suspend fun getExerciseCollection(): ExerciseCollection

    @GET("learning/recommend_book/list")
    suspend fun getRecommendBookList(): List<StudyRecommendBooks>

    @GET("reciting_rank_list")
    suspend fun getWordReciteRank(): WordReciteRankResponse

    @PUT("english_exam/setCompleted")
    suspend fun setExamCompleted(@Body body: SetExamCompletedRequest): String

    /**
     * Add and delete of mastered words share the MasteredWordsRequest body, and both return the
     * body as a String.
     */
    @POST("english_word/dismiss/add")
    suspend fun addMasteredWords(@Body body: MasteredWordsRequest): String

    @HTTP(method = "DELETE", path = "english_word/dismiss/delete", hasBody = true)
    suspend fun deleteMasteredWords(@Body body: MasteredWordsRequest): String

    @GET("review_words")
    suspend fun getReviewWords(): GetReviewWordsResponse

    @GET("dict/vocab_learning_by_example_sentence/open_wordbooks")
    suspend fun getExampleSentenceOpenWordBooks(): GetExampleSentenceOpenWordBooksResponse

    /**
     * Sentences are fetched with a POST so the GetExampleSentencesRequest can be sent as the body.
     */
    @POST("dict/vocab_learning_by_example_sentence")
    suspend fun getExampleSentences(@Body body: GetExampleSentencesRequest): List<ExampleSentenceEntity>

    /**
     * The single required tag is the only input for picking a random translation exercise.
     */
    @GET("translation_exercise/random_exercise")
    suspend fun getRandomTranslationExercise(@Query("tag") tag: String): TranslationExercise

    @POST("translation_exercise/answer")
    suspend fun saveTranslationExerciseAnswer(@Body body: SaveMyTranslationExerciseAnswerRequest): ExerciseAnswerResponse

    /**
     * This POST has neither a body nor query values, and it returns an ExportDocResponse.
     */
    @POST("translation_exercise/answers_to_doc")
    suspend fun getTranslationAnswersDoc(): ExportDocResponse

    /**
     * exercise_language is required here and in the single-record delete below, so both calls
     * always send it.
     */
    @GET("translation_exercise/answer_records")
    suspend fun getTranslationAnswerRecords(@Query("tag") tag: String, @Query("exercise_language") exerciseLanguage: String): List<TranslationExerciseRecord>

    @DELETE("translation_exercise/all_answer_records")
    suspend fun deleteAllTranslationAnswerRecords(): BasicResponse

    @DELETE("translation_exercise/answer_record")
    suspend fun deleteTranslationAnswerRecord(@Query("id") id: Int, @Query("exercise_language") exerciseLanguage: String): BasicResponse

    /**
     * This is the writing counterpart of getRandomTranslationExercise, also taking only a tag.
     */
    @GET("write_exercise/subjects/random_subject")
    suspend fun getRandomWritingSubject(@Query("tag") tag: String): WritingExercise

    @POST("write_exercise/subject")
    suspend fun saveWritingAnswer(@Body body: SaveMyWritingExerciseAnswerRequest): ExerciseAnswerResponse

    @DELETE("write_exercise/subject")
    suspend fun deleteWritingSubject(@Query("id") id: Int): BasicResponse

    /**
     * This delete takes no parameters at all.
     */
    @DELETE("write_exercise/subjects/history/delete")
    suspend fun deleteWritingHistory(): BasicResponse

    @GET("write_exercise/subjects/history")
    suspend fun getWritingHistory(@Query("tag") tag: String): List<WritingExerciseRecord>

    /**
     * Unlike the translation export, this one sends an ExportMyWritingExerciseRequest body.
     */
    @POST("write_exercise/answer_to_doc")
    suspend fun exportWritingAnswerToDoc(@Body body: ExportMyWritingExerciseRequest): ExportDocResponse

    /**
     * From here on, six methods call english_exam/find with the same id and differ only in return
     * type. The method chosen decides which entity the converter builds from the response.
     */
    @GET("english_exam/find")
    suspend fun getTranslateExam(@Query("id") id: String): TranslateExamEntity

    @GET("english_exam/find")
    suspend fun getReadingComprehensionEntity(@Query("id") id: String): ReadingComprehensionEntity

    @GET("english_exam/find")
    suspend fun getListeningEntity(@Query("id") id: String): ListeningEntity

    @GET("english_exam/find")
    suspend fun getClozeEntity(@Query("id") id: String): ClozeEntity

    @GET("english_exam/find")
    suspend fun getMultipleChoiceEntity(@Query("id") id: String): MultipleChoiceEntity

    @GET("english_exam/find")
    suspend fun getPassageCorrectionEntity(@Query("id") id: String): PassageCorrectionEntity

    /**
     * The list call returns a CustomWordBookResponse, the same type the write calls on
     * learning/vocab_book return.
     */
    @GET("learning/vocab_book_list")
    suspend fun getCustomWordBookList(): CustomWordBookResponse

    /**
     * learning/vocab_book serves four verbs: GET reads one book by id, PUT saves a full
     * CustomWordBook body, DELETE removes a book by id, and POST creates one from a body.
     */
    @GET("learning/vocab_book")
    suspend fun getCustomWordBook(@Query("id") id: Int): CustomWordBook

    @PUT("learning/vocab_book")
    suspend fun saveCustomWordBook(@Body body: CustomWordBook): CustomWordBookResponse

    @DELETE("learning/vocab_book")
    suspend fun deleteCustomWordBook(@Query("id") id: Int): CustomWordBookResponse

    @POST("learning/vocab_book")
    suspend fun createCustomWordBook(@Body body: CustomWordBook): CustomWordBookResponse

    /**
     * This call takes no parameters and returns a list of PitayaGameItem.
     */
    @GET("discover/game")
    suspend fun getPitayaGames(): List<PitayaGameItem>

    /**
     * This call uses the same path as getStudyStatistics, but unit is nullable here, so it is left
     * out of the URL when null.
     */
    @GET("study_statistics")
    suspend fun getMyStudyStatistics(@Query("start") start: Long, @Query("end") end: Long, @Query("unit") unit: String?,
                                     @Query("uid") uid: Long?): StudyStatistics

    /**
     * This sends the same request as deleteExamHistoryByTag, so either method has the same effect
     * for a given tag.
     */
    @DELETE("english_exam/history/byTag")
    suspend fun clearAllExamCompletedTags(@Query("tag") tag: String): String
}
