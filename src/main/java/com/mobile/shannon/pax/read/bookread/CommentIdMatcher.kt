/*
 * Matches comments whose id equals the given comment's id; with a null comment it matches nothing.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.entity.comment.CommentEntity

class CommentIdMatcher(private val comment: CommentEntity?) : (CommentEntity) -> Boolean {
    override fun invoke(element: CommentEntity): Boolean {
        return comment != null && element.id == comment.id
    }
}
