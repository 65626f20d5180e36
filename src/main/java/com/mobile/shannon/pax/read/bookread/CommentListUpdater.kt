/*
 * Applies comment add and delete events to a comment list adapter held in a Ref, so the adapter
 * may still be null or may have been replaced when an event arrives.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.read.comment.BookCommentListAdapter
import kotlin.jvm.internal.Ref

class CommentListUpdater(private val adapterRef: Ref.ObjectRef<BookCommentListAdapter?>) : (String, CommentEntity?) -> Unit {
    override fun invoke(type: String, entity: CommentEntity?) {
        if (type == "add") {
            entity ?: return
            // Adds only while the list holds fewer than three entries; with three entries an added
            // comment is dropped and no refresh happens.
            if (adapterRef.element?.data != null && adapterRef.element?.data!!.size < 3) {
                val exists = adapterRef.element?.data?.firstOrNull { e -> e.id == entity.id }
                // A comment whose id is already listed is not added twice, but the list still
                // refreshes.
                if (exists == null) {
                    adapterRef.element?.data?.add(entity)
                }
                adapterRef.element?.notifyDataSetChanged()
            }
        } else if (type == "delete") {
            // Removes every entry with the entity's id; a null entity compares ids with null, and
            // other event types are ignored.
            if ((adapterRef.element != null && !adapterRef.element?.data.isNullOrEmpty())) {
                adapterRef.element?.data?.removeAll { it.id == entity?.id }
                adapterRef.element?.notifyDataSetChanged()
            }
        }
    }
}
