/*
 * Declares Retrofit endpoints for vocabulary books and word lookups. These list books, add and
 * batch-delete words, read and set custom words, and fetch batch word info or a single-word
 * definition. They also fetch source sentences, translate sentences, pick English words,
 * autocomplete, find similar words and report a query. Each method is a suspend function returning
 * the parsed body, and the paged custom-word call takes a start and a limit.
 */
package app.api

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.dictionary.AddWordToDictionaryRequest
import com.mobile.shannon.pax.entity.dictionary.AutoCompleteResponse
import com.mobile.shannon.pax.entity.dictionary.GetCustomWordsResponse
import com.mobile.shannon.pax.entity.dictionary.GetDictionaryListResponse
import com.mobile.shannon.pax.entity.dictionary.MixWordResult
import com.mobile.shannon.pax.entity.dictionary.PatchDeleteWordsRequest
import com.mobile.shannon.pax.entity.dictionary.PatchSetCustomWordRequest
import com.mobile.shannon.pax.entity.dictionary.QueryWordsByPatchRequest
import com.mobile.shannon.pax.entity.dictionary.SourceSentenceResponse
import com.mobile.shannon.pax.entity.dictionary.VocabListWithInfo
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import com.mobile.shannon.pax.entity.dictionary.WordTranslationEntity
import com.mobile.shannon.pax.entity.dictionary.WordsRequest
import com.mobile.shannon.pax.entity.read.SentenceTranslationRequest
import com.mobile.shannon.pax.entity.read.SentenceTranslationResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface DictionaryApi {
    
    // 获取词本列表
    @GET("dict/vocabV2")
    suspend fun getDictionaryList(): GetDictionaryListResponse

    // 向词本添加单词
    @POST("dict/vocab")
    suspend fun addWordToDictionary(
        @Body request: AddWordToDictionaryRequest
    ): BasicResponse

    // 删除词本中的单词(可以多个同时删除)
    @HTTP(method = "DELETE", path = "dict/vocab/v2", hasBody = true)
    suspend fun deleteDictionaryWords(
        @Body request: PatchDeleteWordsRequest
    ): BasicResponse

    // 获取词本列表及信息
    @GET("dict/vocabListWithInfo")
    suspend fun getVocabListWithInfo(): VocabListWithInfo
    
    // 获取自定义词典
    @GET("dict/custom_words")
    suspend fun getCustomWords(
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): GetCustomWordsResponse
    
    // 设置自定义单词
    @PUT("dict/custom_words")
    suspend fun setCustomWord(
        @Body request: PatchSetCustomWordRequest
    ): BasicResponse
    
    // 批量获取词条信息
    @POST("dict/vocsInfo")
    suspend fun getWordsByPatch(
        @Body request : QueryWordsByPatchRequest
    ): List<WordTranslation>

    // 获取单个词条的有道释义
    @GET("dict/youdao")
    suspend fun getYoudaoTranslation(
        @Query("q") q: String,
        @Query("not_add_wordbook") notAddWordbook: Boolean
    ): WordTranslationEntity

    // 获取单词的来源例句
    @GET("dict/source_sentence")
    suspend fun getSourceSentence(@Query("word") word: String): SourceSentenceResponse


    // 句子翻译
    @POST("translate")
    suspend fun translateSentence(
        @Body request: SentenceTranslationRequest
    ): SentenceTranslationResponse

    // 英语选词
    @POST("dict/english_choice_words")
    suspend fun getEnglishChoiceWords(
        @Body request: WordsRequest
    ): List<MixWordResult>
    
    // 自动补全检索
    @GET("dict/autocomplete")
    suspend fun autoComplete(
        @Query("word") word: String,
        @Query("size") size: Int?
    ): AutoCompleteResponse
    
    // 相似词语
    @POST("dict/similar_words/v2")
    suspend fun getSimilarWords(
        @Body request: WordsRequest
    ): List<MixWordResult>
    
    // 上报单词查询
    @GET("dict/reportWordQuery")
    suspend fun reportWordQuery(
        @Query("q") word: String
    ): BasicResponse
}
