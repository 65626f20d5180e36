/*
 * Declares Retrofit endpoints for comments on discover content. It covers creating, replying to,
 * deleting and liking comments, and liking the content itself. It also fetches top-level comment
 * lists, reply lists and single comment details. Each method is a suspend function, so it must be
 * called from a coroutine and returns the parsed response body.
 */
package app.api

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.comment.CommentListResponse
import com.mobile.shannon.pax.entity.comment.CreateCommentRequest
import com.mobile.shannon.pax.entity.comment.CreateCommentResponse
import com.mobile.shannon.pax.entity.comment.ReplyCommentRequest
import com.mobile.shannon.pax.entity.comment.ReplyListResponse
import com.mobile.shannon.pax.entity.notification.CommentDetail
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * getCommentList and getReplyList share the comment/list path and differ only in the query they
 * send. The first sends discover_type plus discover_id for top-level comments; the second sends
 * comment_id for replies. Each parses a different response type.
 */
interface CommentApi {

    // 评论创建
    @POST("comment/create")
    suspend fun createComment(
        @Body request: CreateCommentRequest
    ): CreateCommentResponse

    // 评论回复
    @POST("comment/reply")
    suspend fun replyComment(
        @Body request: ReplyCommentRequest
    ): CreateCommentResponse

    // 评论删除
    @DELETE("comment/delete")
    suspend fun deleteComment(
        @Query("id") id: Int
    ): BasicResponse

    // 评论点赞
    @PUT("comment/like")
    suspend fun likeComment(@Query("id") id: Int): BasicResponse

    // 内容点赞
    @PUT("discover/like")
    suspend fun likeDiscover(
        @Query("id") id: String,
        @Query("type") type: String
    ): BasicResponse

    // 评论列表（评论主体）
    @GET("comment/list")
    suspend fun getCommentList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("discover_type") discoverType: String,
        @Query("discover_id") discoverId: String
    ): CommentListResponse

    // 评论回复列表
    @GET("comment/list")
    suspend fun getReplyList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("comment_id") commentId: Int
    ): ReplyListResponse

    // 评论详情
    @GET("comment/detailV2")
    suspend fun getCommentDetailV2(
        @Query("comment_id") commentId: Int
    ): CommentDetail

    // 根据通知获取评论详情
    @GET("comment/detail")
    suspend fun getCommentDetail(
        @Query("notice_id") noticeId: Long
    ): CommentDetail

}
