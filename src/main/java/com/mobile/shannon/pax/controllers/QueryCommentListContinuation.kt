/*
 * Fetches the comments for one discover item via CommentController, passing the fixed leading
 * arguments 0 and Int.MAX_VALUE.
 */
package com.mobile.shannon.pax.controllers

class QueryCommentListContinuation(private val discoverType: String, private val discoverId: String) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return CommentController.commentApi.queryCommentList(0, Int.MAX_VALUE, discoverType, discoverId)
    }
}
