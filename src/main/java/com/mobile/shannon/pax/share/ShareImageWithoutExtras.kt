/*
 * Shares a saved image to QZone with the same type and id extras as the QQ share, passing false as
 * the third argument.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class ShareImageWithoutExtras(private val activity: BookShareCardActivity) : (LocalShareImageInfo) -> Unit {
    override fun invoke(imageInfo: LocalShareImageInfo) {
        // The stored path is the file that onReceiveShareToQQEvent deletes once the share event
        // arrives.
        activity.shareImagePath = "${imageInfo.path}"
        PaxApplication.getInstance().shareImageToQZone(
            activity, activity.shareImagePath, false,
            hashMapOf(
                "discover_type" to activity.cardType,
                "discover_id" to activity.bookId
            )
        )
    }
}
