/*
 * Sends a like request for the current book, then updates the icon and the count from the reply.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.ReadBaseActivity

suspend fun likeStatusCoroutine(activity: BookReadBaseActivity) {
    CommentController.commitDiscoverLike(
        BookReadUserInfoReceiver.currentBook.bookId.toString(), PaxFileType.BOOK.requestType
    ) { response ->
        ReadBaseActivity.setLikeIcon(activity.getCollectIconView(), response.msg == "like")
        // A reply message of "like" adds one and any other message subtracts one; for example, 4
        // becomes 5 on like and 3 otherwise.
        activity.savedStatus = if (response.msg == "like") activity.savedStatus + 1 else activity.savedStatus - 1
        ReadBaseActivity.setCountText(activity.getLikeCountView(), activity.savedStatus)
    }
}
