/*
 * Suspends while the controller deletes the comment by its id, with DeleteCommentCallback handling
 * the response and closing the dialog held in the reference.
 */
package com.mobile.shannon.pax.read

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.comment.CommentEntity
import kotlin.jvm.internal.Ref

class DeleteCommentCoroutine(
    private val comment: CommentEntity,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog?>
) {
    suspend operator fun invoke() {
        CommentController.deleteComment(comment.id, DeleteCommentCallback(mDialog))
    }

}
