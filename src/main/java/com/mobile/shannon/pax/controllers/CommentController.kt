/*
 * Wraps the comment, reply and like endpoints in one singleton that screens call from their own
 * coroutines. Every request goes through safeApiCall(true) inherited from BaseController. On
 * Result.Success the optional callback gets the data first, then any side effects run: a detached
 * task report and, for writes that change comments, a CommentSuccessEvent on the default EventBus.
 * The Result is returned to the caller whether or not it succeeded, so callers can use either the
 * callback or the return value.
 */
package com.mobile.shannon.pax.controllers

import app.api.CommentApi
import app.api.PaxApiClient
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.common.reportCommentTask
import com.mobile.shannon.pax.common.reportLikeTask
import com.mobile.shannon.pax.entity.comment.ReplyCommentRequest
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.comment.CommentListResponse
import com.mobile.shannon.pax.entity.comment.CreateCommentRequest
import com.mobile.shannon.pax.entity.comment.CreateCommentResponse
import com.mobile.shannon.pax.entity.comment.ReplyListResponse
import com.mobile.shannon.pax.entity.event.CommentSuccessEvent
import com.mobile.shannon.pax.entity.notification.CommentDetail
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

object CommentController : BaseController() {
    /**
     * Built lazily, so the Retrofit-style service is created on first use by any method here and
     * then shared by all of them.
     */
    val apiService by lazy { PaxApiClient.createService(CommentApi::class.java) }


    /**
     * The like endpoint toggles, so the response msg tells which way it went; the caller's
     * callback sees the data before the report is started.
     */
    suspend fun commitCommentLike(commentId: Int, callback: ((BasicResponse) -> Unit)?): Result<BasicResponse> {
        val result = safeApiCall(true) { apiService.likeComment(commentId) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
            // Only a response of "like" starts the like report, so removing a like never counts
            // toward it.
            if (result.data.msg.equals("like")) {
                // runCatching guards only the launch call; reportLikeTask runs in its own
                // GlobalScope coroutine and is not awaited, so this method returns without waiting
                // for it.
                runCatching { GlobalScope.launch { reportLikeTask() } }
            }
        }
        return result
    }


    /**
     * Same flow and "like" check as commitCommentLike, but it targets a discover item keyed by id
     * and type.
     */
    suspend fun commitDiscoverLike(discoverId: String, discoverType: String, callback: ((BasicResponse) -> Unit)?): Result<BasicResponse> {
        val result = safeApiCall(true) { apiService.likeDiscover(discoverId, discoverType) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
            if (result.data.msg.equals("like")) {
                runCatching { GlobalScope.launch { reportLikeTask() } }
            }
        }
        return result
    }

    suspend fun createComment(discoverType: String, discoverId: String, comment: String, callback: ((CreateCommentResponse) -> Unit)?): Result<CreateCommentResponse> {
        val result = safeApiCall(true) {
            apiService.createComment(
                CreateCommentRequest(
                    discoverType,
                    discoverId,
                    comment
                )
            )
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
            // The comment report is started on every successful create, with no check of the
            // response content.
            runCatching { GlobalScope.launch { reportCommentTask() } }
            // Posted after the callback so subscribers can refresh; the "create" tag lets them
            // tell this apart from "delete" and "reply".
            EventBus.getDefault().post(CommentSuccessEvent("create"))
        }
        return result
    }

    /**
     * callback defaults to null, so callers may rely on the returned Result or the "delete" event
     * alone.
     */
    suspend fun deleteComment(commentId: Int, callback: ((BasicResponse) -> Unit)? = null): Result<BasicResponse> {
        val result = safeApiCall(true) { apiService.deleteComment(commentId) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
            EventBus.getDefault().post(CommentSuccessEvent("delete"))
        }
        return result
    }

    suspend fun queryComment(commentId: Int, callback: ((CommentDetail) -> Unit)?, failCallback: (() -> Unit)?): Result<CommentDetail> {
        val result: Result<CommentDetail> = safeApiCall(true) { apiService.getCommentDetailV2(commentId) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        } else {
            // failCallback fires for every non-Success result.
            failCallback?.invoke()
        }
        return result
    }

    suspend fun queryCommentList(pageNum: Int, discoverType: String, discoverId: String, callback: ((Any) -> Unit)?): Result<Any> {
        // Paging is zero-based by offset: pageNum 2 asks for offset 40 with limit 20, that is
        // items 40 to 59.
        val result: Result<Any> = safeApiCall(true) { apiService.getCommentList(pageNum * 20, 20, discoverType, discoverId) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun queryDiscoverInfo(discoverId: String, discoverType: String, callback: ((Any) -> Unit)?): Result<Any> {
        // This call uses DiscoverController's service rather than this object's apiService.
        val result: Result<Any> = safeApiCall(true) { DiscoverController.service.getDiscoverContent(discoverId, discoverType) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun queryNotificationDetail(notificationId: Long, callback: ((Any) -> Unit)?, failCallback: (() -> Unit)?): Result<Any> {
        // Takes a Long notification id and calls getCommentDetail, while queryComment takes an Int
        // comment id and calls getCommentDetailV2.
        val result: Result<Any> = safeApiCall(true) { apiService.getCommentDetail(notificationId) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        } else {
            failCallback?.invoke()
        }
        return result
    }

    suspend fun createReply(comment_id: Int, content: String, callback: ((CreateCommentResponse) -> Unit)?): Result<CreateCommentResponse> {
        // Mirrors createComment: the comment report is started and a "reply" event is posted on
        // success.
        val result = safeApiCall(true) { apiService.replyComment(ReplyCommentRequest(comment_id, content)) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
            runCatching { GlobalScope.launch { reportCommentTask() } }
            EventBus.getDefault().post(CommentSuccessEvent("reply"))
        }
        return result
    }

    suspend fun queryCommentReplyList(pageNum: Int, commentId: Int, callback: ((ReplyListResponse) -> Unit)?): Result<ReplyListResponse> {
        // Same offset paging as the comment list, applied to the replies of one comment.
        val result = safeApiCall(true) { apiService.getReplyList(20 * pageNum, 20, commentId) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    /** The server toggles the like, so the current state is not sent. */
    suspend fun likeComment(commentId: Int, isLike: Boolean) = commitCommentLike(commentId, null)

    /** One page of the comments on a discover item, 20 a page. */
    suspend fun getComments(pageNum: Int, discoverType: String, discoverId: String, callback: ((CommentListResponse) -> Unit)?): Result<CommentListResponse> {
        // Calls the same endpoint as queryCommentList, but types the result as CommentListResponse
        // instead of Any.
        val result = safeApiCall(true) { apiService.getCommentList(pageNum * 20, 20, discoverType, discoverId) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }
}
