/*
 * Stores the image path on the activity, where a ShareToQQEvent later deletes it, then shares the
 * file through the two-argument shareImageFile overload.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class ShareImageWithTitleHandler(private val activity: DocShareCardActivity) : (LocalShareImageInfo) -> Unit {

    override fun invoke(info: LocalShareImageInfo) {
        activity.shareImagePath = info.path.toString()
        PaxApplication.getInstance().shareImageFile(activity, activity.shareImagePath)
    }

}
