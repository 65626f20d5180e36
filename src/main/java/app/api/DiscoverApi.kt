/*
 * Declares Retrofit endpoints for the discover section: writing samples, global search and
 * autocomplete, transcript seasons and episodes, the index feed, recent-learning and read records,
 * books, likes, the banner, interaction counts and poems. Each method is a suspend function that
 * returns the parsed body. Most list calls take a start and a limit, while getIndexByTag also
 * accepts page and set_id. Nullable query arguments are dropped from the URL when null.
 */
package app.api

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.discover.DiscoverBannerResponse
import com.mobile.shannon.pax.entity.discover.RecentRecord
import com.mobile.shannon.pax.entity.doc.IdsRequest
import com.mobile.shannon.pax.entity.file.DiscoverSearchPrediction
import com.mobile.shannon.pax.entity.file.DiscoverSearchResponse
import com.mobile.shannon.pax.entity.file.TranscriptSet
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.Poem
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.entity.file.common.Transcript
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverInformationFlowResponse
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.entity.read.UserInteractionInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface DiscoverApi {
    // 写作范文
    @GET("discover/samples/tags")
    suspend fun getSampleTags(): List<String>
    /**
     * Tag and language are required here, and start and limit are sent as given for paging.
     */
    @GET("discover/samples/byTag")
    suspend fun getSamplesByTag(
        @Query("tag") tag: String,
        @Query("language") language: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): List<Sample>
    /**
     * A null tag is omitted from the URL, so only keyword, start and limit are sent.
     */
    @GET("discover/samples/byKeyword")
    suspend fun searchSamples(
        @Query("keyword") keyword: String,
        @Query("tag") tag: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): List<Sample>
    // 全部搜索
    @GET("discover/search/all")
    suspend fun searchAll(@Query("query") query: String?): DiscoverSearchResponse
    // 搜索自动补全
    @GET("discover/autocomplete")
    suspend fun autoCompleteDiscover(@Query("query") query: String, @Query("size") size: Int?): DiscoverSearchPrediction
    /**
     * A null keyword is dropped from the query, leaving just start and limit.
     */
    @GET("discover/searchTranscript")
    suspend fun searchTranscript(
        @Query("keyword") keyword: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): List<TranscriptSet>

    /**
     * Every parameter is nullable and Retrofit sends only the non-null ones, so a caller passes
     * only the filters and paging style it uses.
     */
    @GET("discover/mobile_index/byTag")
    suspend fun getIndexByTag(
        @Query("tag") tag: String?,
        @Query("start") start: Int?,
        @Query("limit") limit: Int?,
        @Query("set_id") setId: Int?,
        @Query("page") page: Int?
    ): DiscoverInformationFlowResponse

    // 上报最近学习记录
    @POST("learning/recent_record/report")
    suspend fun reportRecentRecord(@Body recentRecord: RecentRecord): BasicResponse
    
    @GET("learning/recent_record/list")
    suspend fun getRecentRecords(): List<RecentRecord>
    
    /**
     * The Kotlin parameter id is sent under the query name transcript_id.
     */
    @GET("discover/seasons")
    suspend fun getSeasons(@Query("transcript_id") id: String): List<TranscriptSet>
    
    /**
     * The season id is sent under the query name season_id.
     */
    @GET("discover/episode")
    suspend fun getEpisode(@Query("season_id")id: String): List<Transcript>
    
    @GET("discover/contentInfo")
    suspend fun getDiscoverContent(
        @Query("discover_id") id: String,
        @Query("discover_type") discoverType: String
    ): DiscoverItem

    @HTTP(method = "DELETE", path = "discover/read_records", hasBody = true)
    suspend fun deleteReadRecords(@Body idsRequest: IdsRequest): BasicResponse
    
    /**
     * uid defaults to null, which leaves it out of the query; passing a value adds uid to the URL.
     */
    @GET("discover/read_records")
    suspend fun getReadRecords(@Query("start") start: Int, @Query("limit") limit: Int, @Query("uid")uid:Long? = null): DiscoverInformationFlowResponse
    
    @GET("discover/transcript")
    suspend fun getTranscripts(@Query("start") start: Int, @Query("limit") limit: Int): List<TranscriptSet>

    @GET("discover/mobile_index")
    suspend fun getMobileIndex(
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): DiscoverInformationFlowResponse

    @GET("discover/recommendedSearch")
    suspend fun getRecommendedSearch(): List<String>

    /**
     * difficulty and length are omitted when null. keyword, sort, language and type are non-null
     * and always appear in the URL, even when empty.
     */
    @GET("discover/books")
    suspend fun getBooks(
        @Query("keyword") keyword: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("difficulty") difficulty: Int?,
        @Query("sort") sort: String,
        @Query("language") language: String,
        @Query("type") type: String,
        @Query("length") length: Int?
    ): List<Book>

    // 获取点赞记录
    @GET("discover/like_records")
    suspend fun getLikeRecords(
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): DiscoverInformationFlowResponse

    // 首页Banner获取
    @GET("discover/banner_with_version_for_writer")
    suspend fun getBannerForWriter(): DiscoverBannerResponse

    // 获取内容互动数据
    @GET("discover/action_count")
    suspend fun getInteractionCount(
        @Query("id") id: String,
        @Query("type") type: String
    ): UserInteractionInfo

    /**
     * keyword and author are both non-null, so both always appear in the query.
     */
    @GET("discover/poems/byKeyword")
    suspend fun searchPoemsByKeyword(
        @Query("keyword") keyword: String,
        @Query("author") author: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): List<Poem>
}
