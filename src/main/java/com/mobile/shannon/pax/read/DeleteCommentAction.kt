/*
 * No-argument action that starts DeleteCommentCoroutine in the coroutine scope tied to the
 * context, so a click handler can trigger deletion without suspending. The dialog reference is
 * passed along so the dialog can be closed afterwards.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.entity.comment.CommentEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils

class DeleteCommentAction(
    private val context: Context,
    private val comment: CommentEntity,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog?>
) : () -> Unit {

    override fun invoke() {
        CoroutineUtils.getScope(context).launch {
            DeleteCommentCoroutine(comment, mDialog)()
        }
    }

}
