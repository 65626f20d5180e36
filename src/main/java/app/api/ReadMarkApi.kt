/*
 * Declares the Retrofit endpoints for reading content and read marks: fetching text, subtitles,
 * book info and catalogues, and creating, listing, counting, modifying, exporting and deleting
 * marks and their replies. Each method is a suspend function. Retrofit runs the request and
 * returns the converted body, and it throws instead of returning a value when the request fails. A
 * nullable @Query parameter is left out of the URL when passed null, so callers can leave ranges,
 * positions or paging unset. The interface holds no state. Its instance comes from Retrofit, and
 * every relative path here resolves against that instance's base URL.
 */
package app.api

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.read.BookCatalogue
import com.mobile.shannon.pax.entity.read.BookInfo
import com.mobile.shannon.pax.entity.read.BookPart
import com.mobile.shannon.pax.entity.read.BriefDetail
import com.mobile.shannon.pax.entity.read.CreateReadMarkResponse
import com.mobile.shannon.pax.entity.read.PcReadResponse
import com.mobile.shannon.pax.entity.read.QueryReadMarksResponse
import com.mobile.shannon.pax.entity.read.ReadBookResponse
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.read.ReadMarkClausesInfo
import com.mobile.shannon.pax.entity.read.ReadMarkCreateRequest
import com.mobile.shannon.pax.entity.read.ReadMarkDetail
import com.mobile.shannon.pax.entity.read.ReadMarkExportRequest
import com.mobile.shannon.pax.entity.read.ReadMarkExportResponse
import com.mobile.shannon.pax.entity.read.ReadMarkModifyRequest
import com.mobile.shannon.pax.entity.read.ReadMarkNumResponse
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import com.mobile.shannon.pax.entity.read.ReadResponse
import com.mobile.shannon.pax.entity.read.SubtitleResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ReadMarkApi {
    /**
     * Both query values are non-null, so each call always sends mark_id and open together.
     */
    @PUT("readmark/open")
    suspend fun updateReadMarkOpen(@Query("mark_id") markId: Int, @Query("open") open: Boolean): BasicResponse

    /**
     * start_idx and end_idx are each dropped from the URL when null, so either end of the range
     * can be left unset.
     */
    @GET("readmark/queryMarkClauses")
    suspend fun queryMarkClauses(@Query("read_id") readId: String, @Query("read_type") readType: String, @Query("start_idx") startIdx: Int?, @Query("end_idx") endIdx: Int?): ReadMarkClausesInfo

    @GET("readmark/readmarkInfo")
    suspend fun getReadMarkInfo(@Query("mark_id") markId: Int, @Query("comment_id") commentId: Int?): ReadMarkDetail

    /**
     * queryReadMarks and queryMarkTotal take read_id, read_type, filter, start_idx, end_idx and
     * list_position in the same form, so one set of values can be passed to both to pair a page
     * with its count. Only this list call adds start and limit for paging. search_content and type
     * are non-null, so they are sent even as empty strings.
     */
    @GET("readmark/queryMarkList")
    suspend fun queryReadMarks(@Query("read_id") readId: String, @Query("read_type") readType: String, @Query("filter") filter: String,
                               @Query("start_idx") startIdx: Int?, @Query("end_idx") endIdx: Int?,
                               @Query("list_position") listPosition: Int?,
                               @Query("search_content") searchContent: String,
                               @Query("start") start: Int?, @Query("limit") limit: Int?, @Query("type") type: String): QueryReadMarksResponse

    @GET("readmark/queryMarkTotal")
    suspend fun queryMarkTotal(@Query("read_id") readId: String, @Query("read_type") readType: String, @Query("filter") filter: String,
                               @Query("start_idx") startIdx: Int?, @Query("end_idx") endIdx: Int?,
                               @Query("list_position") listPosition: Int?): ReadMarkNumResponse

    /**
     * part_id is required here, unlike the nullable part_id of the read endpoints below.
     * set_en_label and set_segment are sent only when non-null.
     */
    @GET("discover/subtitle")
    suspend fun getSubtitle(@Query("id") id: String, @Query("type") type: String, @Query("part_id") partId: Int,
                            @Query("set_en_label") setEnLabel: Boolean?, @Query("set_segment") setSegment: Boolean?): SubtitleResponse

    /**
     * This call and the next two page with non-null start and limit, so every request carries both
     * values.
     */
    @GET("readmark/queryReadMarkReplyList")
    suspend fun queryReadMarkReplies(@Query("start") start: Int, @Query("limit") limit: Int): List<ReadMarkReply>

    @GET("readmark/queryFeaturedThoughtList")
    suspend fun queryFeaturedThoughts(@Query("start") start: Int, @Query("limit") limit: Int): List<ReadMark>

    @GET("readmark/queryByUID")
    suspend fun queryReadMarksByUid(@Query("uid") uid: Long, @Query("start") start: Int, @Query("limit") limit: Int): List<ReadMark>

    /**
     * The whole ReadMarkCreateRequest is sent as the request body, not as query values.
     */
    @POST("readmark/createV2")
    suspend fun createReadMark(@Body body: ReadMarkCreateRequest): CreateReadMarkResponse

    @GET("readmark/openMarkReply")
    suspend fun getOpenReadMarkReplies(@Query("comment_id") commentId: Int): List<ReadMarkReply>

    @PUT("readmark/modify")
    suspend fun modifyReadMark(@Body body: ReadMarkModifyRequest): BasicResponse

    /**
     * Export goes out as a POST so the request object can travel in the body.
     */
    @POST("readmark/toDoc")
    suspend fun exportReadMarksToDoc(@Body body: ReadMarkExportRequest): ReadMarkExportResponse

    /**
     * readStoreTxt and getReadBook both return ReadBookResponse with optional paging and flags.
     * This one is keyed by pax_id on the store path, while getReadBook is keyed by id on the
     * discover path.
     */
    @GET("store/read_txt")
    suspend fun readStoreTxt(@Query("pax_id") paxId: String, @Query("start") start: Int?, @Query("limit") limit: Int?,
                             @Query("set_en_label") setEnLabel: Boolean?, @Query("set_segment") setSegment: Boolean?): ReadBookResponse

    /**
     * getRead and getDiscoverRead take identical parameters and return ReadResponse. They differ
     * only in path: discover/read versus discover/read/v2.
     */
    @GET("discover/read")
    suspend fun getRead(@Query("type") type: String, @Query("id") id: String, @Query("part_id") partId: Int?, @Query("set_en_label") setEnLabel: Boolean?, @Query("set_segment") setSegment: Boolean?): ReadResponse

    @GET("discover/read_book")
    suspend fun getReadBook(@Query("id") id: String, @Query("start") start: Int?, @Query("limit") limit: Int?,
                            @Query("set_en_label") setEnLabel: Boolean?, @Query("set_segment") setSegment: Boolean?): ReadBookResponse

    @GET("discover/read/v2")
    suspend fun getDiscoverRead(@Query("type") type: String, @Query("id") id: String, @Query("part_id") partId: Int?, @Query("set_en_label") setEnLabel: Boolean?, @Query("set_segment") setSegment: Boolean?): ReadResponse

    /**
     * Unlike getRead, this call takes no set_en_label or set_segment flags.
     */
    @GET("discover/pc_read")
    suspend fun getPcRead(@Query("type") type: String, @Query("id") id: String, @Query("part_id") partId: Int?): PcReadResponse

    @GET("discover/mobile_stream")
    suspend fun getDiscoverStream(@Query("discover_id") discoverId: String, @Query("discover_type") discoverType: String, @Query("page") page: Int?): List<BriefDetail>

    /**
     * getBook and getBookInfo send the same GET with the same book_id. Only the return type
     * differs, so the method chosen decides whether the converter builds a Book or a BookInfo.
     */
    @GET("discover/bookInfo")
    suspend fun getBook(@Query("book_id") bookId: String): Book

    @GET("discover/bookInfo")
    suspend fun getBookInfo(@Query("book_id") bookId: String): BookInfo

    @GET("discover/bookCatalogue")
    suspend fun getBookCatalogue(@Query("book_id") bookId: String): List<BookCatalogue>

    /**
     * Unlike the list and count queries, start_idx and end_idx are non-null here, so a bulk delete
     * always sends an explicit range. Only list_position can be omitted.
     */
    @DELETE("readmark/deleteByFilter")
    suspend fun deleteReadMarksByFilter(@Query("read_id") readId: String, @Query("read_type") readType: String, @Query("list_position") listPosition: Int?, @Query("start_idx") startIdx: Int, @Query("end_idx") endIdx: Int, @Query("filter") filter: String): BasicResponse

    @DELETE("readmark/delete")
    suspend fun deleteReadMark(@Query("mark_id") markId: Int): BasicResponse

    /**
     * history is a non-null string, so it is sent even when empty.
     */
    @GET("discover/brief_flow")
    suspend fun queryDiscoverBriefFlow(@Query("start") start: Int, @Query("limit") limit: Int, @Query("history") history: String): ReadResponse

    @GET("readmark/queryQAList")
    suspend fun queryQAList(@Query("start") start: Int, @Query("limit") limit: Int): QueryReadMarksResponse

    /**
     * uid and mark_id are typed String here, while other mark calls take mark_id as Int. Either
     * way the value ends up as query text.
     */
    @DELETE("readmark/deleteMarkReply")
    suspend fun deleteReadMarkReply(@Query("reply_id") replyId: Int, @Query("uid") uid: String, @Query("mark_id") markId: String): BasicResponse

    /**
     * start and limit are optional. When both are null, the request carries only type and book_id.
     */
    @GET("discover/book_content")
    suspend fun getBookContent(@Query("type") type: String, @Query("book_id") bookId: String, @Query("start") start: Int?, @Query("limit") limit: Int?): List<BookPart>
}
