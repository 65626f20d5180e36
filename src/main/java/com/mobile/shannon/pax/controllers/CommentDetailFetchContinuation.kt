/*
 * Fetches one comment's detail through the V2 comment service call.
 */
package com.mobile.shannon.pax.controllers

suspend fun commentDetailFetchContinuation(commentId: Int) =
    CommentController.apiService.getCommentDetailV2(commentId)
