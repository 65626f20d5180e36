/*
 * When invoked, posts the comment text for the fragment's read type and id, and has the fragment
 * reload its comments in the controller's callback.
 */
package com.mobile.shannon.pax.read.comment

import com.mobile.shannon.pax.controllers.CommentController as ApiClientHolder

class CreateCommentCoroutine(private val content: String, private val fragment: ReadCommentFragment) {
    suspend operator fun invoke() {
        // Text that is empty or only whitespace sends no request.
        if (content.isNotBlank()) {
            ApiClientHolder.createComment(fragment.readType, fragment.readId, content) {
                fragment.refreshComments()
            }
        }
    }
}
