/*
 * Shows the comment's reply count in brackets, for example "(3)". It hides the whole count layout
 * when the count is zero or below, and shows it otherwise.
 */
package com.mobile.shannon.pax.read

import android.view.ViewGroup
import android.widget.TextView
import com.mobile.shannon.pax.entity.comment.CommentEntity
import app.ui.view.setGone
import app.ui.view.setVisible

class UpdateReplyCountAction(
    private val replyCountTv: TextView,
    private val comment: CommentEntity,
    private val replyCountLayout: ViewGroup
) : () -> Unit {

    override fun invoke() {
        replyCountTv.text = "(${comment.replyCount})"
        if (comment.replyCount <= 0) {
            replyCountLayout.setGone(true)
        } else {
            replyCountLayout.setVisible(true)
        }
    }

}
