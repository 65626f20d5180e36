/*
 * Applies "add" and "delete" events to the adapter held in the ref, and any other type string is
 * ignored.
 */
package com.mobile.shannon.pax.read.bookread.bookpreview

import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.read.comment.BookCommentListAdapter
import kotlin.jvm.internal.Ref

internal class CommentListUpdater(private val mAdapter: Ref.ObjectRef<BookCommentListAdapter?>) : (String, CommentEntity?) -> Unit {

    override fun invoke(type: String, commentEntity: CommentEntity?) {
        when {
            type == "add" -> {
                // An add only goes through while fewer than 3 items are shown, so with 3 already
                // listed the new comment is dropped.
                if (commentEntity != null && mAdapter.element?.data != null && mAdapter.element?.data!!.size < 3) {
                    // An entity whose id is already listed is not added again.
                    if (mAdapter.element?.data?.firstOrNull { it.id == commentEntity.id } == null) {
                        mAdapter.element?.data?.add(commentEntity)
                    }
                    mAdapter.element?.notifyDataSetChanged()
                }
            }
            type == "delete" -> {
                if (mAdapter.element?.data?.isEmpty() == false) {
                    // A null entity matches nothing, so nothing is removed.
                    mAdapter.element?.data?.removeAll { commentEntity != null && it.id == commentEntity.id }
                    mAdapter.element?.notifyDataSetChanged()
                }
            }
        }
    }

}
