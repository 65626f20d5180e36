package app.api

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.algo.AlgoGenerateRequest
import com.mobile.shannon.pax.entity.algo.AlgoRequest
import com.mobile.shannon.pax.entity.algo.AlgoResponse
import com.mobile.shannon.pax.entity.algo.AlgoTextResponse
import com.mobile.shannon.pax.entity.algo.ArticleBodyRequest
import com.mobile.shannon.pax.entity.algo.ArticleBodyResponse
import com.mobile.shannon.pax.entity.algo.ArticleOutlineRequest
import com.mobile.shannon.pax.entity.algo.ArticleOutlineResponse
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.algo.ChatRequest
import com.mobile.shannon.pax.entity.algo.ChatResponse
import com.mobile.shannon.pax.entity.algo.ChatRobotMessage
import com.mobile.shannon.pax.entity.algo.GenerateByCommandRequest
import com.mobile.shannon.pax.entity.algo.GenerateHistoryResponse
import com.mobile.shannon.pax.entity.algo.GenerateRedBookContentRequest
import com.mobile.shannon.pax.entity.algo.GenerateRedBookTitleRequest
import com.mobile.shannon.pax.entity.algo.GenerateResultResponse
import com.mobile.shannon.pax.entity.algo.GenerateSingleResultResponse
import com.mobile.shannon.pax.entity.algo.GrammarExplainRequest
import com.mobile.shannon.pax.entity.algo.GrammarExplainResponse
import com.mobile.shannon.pax.entity.algo.LingoTranslateRequest
import com.mobile.shannon.pax.entity.algo.LingoTranslateResponse
import com.mobile.shannon.pax.entity.algo.UploadDocAndGetContentResponse
import com.mobile.shannon.pax.entity.algo.WritingPolishHistoryResponse
import com.mobile.shannon.pax.entity.algo.WritingPolishLeftTimesResponse
import com.mobile.shannon.pax.entity.algo.WritingPolishRequest
import com.mobile.shannon.pax.entity.algo.WritingPolishResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 *  AI写作相关请求的Api接口
 */
interface AiWritingApi {

    // 语言翻译
    @POST("lingo/translate")
    suspend fun translateLingo(
        @Body request: LingoTranslateRequest
    ): LingoTranslateResponse
    
    // 多语言扩写
    @POST("multi_language_expand")
    suspend fun multiLanguageExpand(
        @Body request: AlgoRequest
    ): AlgoResponse

    // Chat
    @POST("chatV2")
    suspend fun chat(
        @Body request: ChatRequest
    ): ChatResponse

    // 陪聊记录分页拉取
    @GET("chatV2/records")
    suspend fun getChatRecords(
        @Query("page") page: Int,
        @Query("lang") lang: String
    ): List<ChatRobotMessage>

    // 按指令生成
    @POST("generate/command")
    suspend fun generateByCommand(
        @Body request: GenerateByCommandRequest
    ): GenerateSingleResultResponse
    
    // 论文正文生成
    @POST("research_paper/body")
    suspend fun researchPaperBody(
        @Body request: ArticleBodyRequest
    ): ArticleBodyResponse
    
    // 论文大纲生成
    @POST("research_paper/outline")
    suspend fun researchPaperOutline(
        @Body request: ArticleOutlineRequest
    ): ArticleOutlineResponse
    
    // 文本摘要
    @POST("generate/summary")
    suspend fun generateSummary(
        @Body request: AlgoGenerateRequest
    ): AlgoTextResponse

    // 语法解释
    @POST("underline/grammar_explain")
    suspend fun explainGrammar(
        @Body request: GrammarExplainRequest
    ): GrammarExplainResponse
    
    // 获取写作润色剩余次数
    @GET("composition_add_points/resource_left")
    suspend fun getWritingPolishLeftTimes(): WritingPolishLeftTimesResponse
    
    // 开始写作润色
    @POST("composition_add_points")
    suspend fun addCompositionPoints(
        @Body request: WritingPolishRequest
    ): WritingPolishResponse
    
    // 写作润色历史获取
    @GET("composition_add_points/history")
    suspend fun getWritingPolishHistory(
        @Query("page") page: Int
    ): WritingPolishHistoryResponse
    
    // 删除历史记录
    @DELETE("composition_add_points/history")
    suspend fun deleteCompositionPointsHistory(
        @Query("type") type: String
    ): BasicResponse

    // 可用字数获取
    @GET("available_words")
    suspend fun getAvailableWordCount(): AvailableWordCountResponse
    
    // 文本降重
    @POST("generate/reduce_repetition")
    suspend fun reduceRepetition(
        @Body request: AlgoGenerateRequest
    ): AlgoTextResponse
    
    // 语气转换
    @POST("generate/tone_convert")
    suspend fun toneConvert(
        @Body request: AlgoGenerateRequest
    ): AlgoResponse
    
    // 上传文档
    @Multipart
    @POST("upload_doc")
    suspend fun uploadDoc(
        @Part file: MultipartBody.Part
    ): UploadDocAndGetContentResponse
    
    // 生成记录历史获取
    @GET("generate/history")
    suspend fun getGenerateHistory(
        @Query("type") type: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): GenerateHistoryResponse
    
    // 删除生成记录历史
    @DELETE("generate/history")
    suspend fun deleteGenerateHistory(
        @Query("type") type: String
    ): BasicResponse

    // 生成小红书笔记标题
    @POST("generate/xiaohongshu_title")
    suspend fun generateRedBookTitle(
        @Body request: GenerateRedBookTitleRequest
    ): GenerateResultResponse
    
    // 生成小红书笔记内容
    @POST("generate/xiaohongshu_content")
    suspend fun generateRedBookContent(
        @Body request: GenerateRedBookContentRequest
    ): GenerateResultResponse
}
