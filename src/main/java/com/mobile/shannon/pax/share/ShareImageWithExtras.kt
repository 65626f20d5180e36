/*
 * Shares a saved image to QQ, tagged with the card's type and book id as extras.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class ShareImageWithExtras(private val activity: BookShareCardActivity) : (LocalShareImageInfo) -> Unit {
    override fun invoke(imageInfo: LocalShareImageInfo) {
        // The path is stored on the activity first, so the ShareToQQEvent handler can delete that
        // file later. A null path becomes the text "null".
        activity.shareImagePath = "${imageInfo.path}"
        PaxApplication.getInstance().shareImageToQQ(
            activity, activity.shareImagePath,
            extras = hashMapOf(
                "discover_type" to activity.cardType,
                "discover_id" to activity.bookId
            )
        )
    }
}
