/*
 * Creates a comment for the activity's current read type and id through CommentController,
 * skipping blank text.
 */
package com.mobile.shannon.pax.read.newsread

import android.widget.LinearLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController

/** Post comment. */
internal class PostCommentAction(private val text: String, private val activity: NewsReadActivity) {
    suspend fun invoke() {
        if (text.isNotBlank()) {
            CommentController.createComment(activity.readType, activity.readId, text) {
                // Runs only after creation succeeds, so the refreshed list includes the new
                // comment.
                activity.commentFragment.refreshComments()
                // Fires the comment button's own click handling, as if the user tapped it.
                activity.findViewById<LinearLayout>(R.id.mCommentBtn).performClick()
            }
        }
    }
}
