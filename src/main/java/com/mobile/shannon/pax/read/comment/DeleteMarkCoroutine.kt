/*
 * Deletes the item identified by the adapter's selectedPosition, choosing between the read-mark
 * and the comment delete calls. Each branch passes a callback that toasts and finishes the hosting
 * Activity.
 */
package com.mobile.shannon.pax.read.comment

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import kotlin.jvm.internal.Ref

internal class DeleteMarkCoroutine(private val adapter: CommentDetailAdapter, private val discoverSource: Ref.ObjectRef<PaxFileMetadata?>) {

    suspend operator fun invoke() {
        // All three conditions must hold for the read-mark path. For example, originLink
        // "read_mark" while discoverSource.element is still null, before SetupLzAreaLambda has
        // stored metadata, falls through to deleteComment.
        if (adapter.originLink == "read_mark" && discoverSource.element != null && !adapter.originAuthor.isNullOrBlank()) {
            ReadController.deleteReadMark(adapter.selectedPosition, DeleteMarkSuccessLambda(adapter))
        } else {
            CommentController.deleteComment(adapter.selectedPosition, DeleteMarkResponseLambda(adapter))
        }
    }
}
