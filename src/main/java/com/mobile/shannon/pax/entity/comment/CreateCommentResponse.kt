/*
 * Carries the single integer id from a comment-creation reply.
 */
package com.mobile.shannon.pax.entity.comment

data class CreateCommentResponse(
    val id: Int,
)
