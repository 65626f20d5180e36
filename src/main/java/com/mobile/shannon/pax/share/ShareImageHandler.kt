/*
 * Stores the image path on the activity, so a later ShareToQQEvent deletes that file, then hands
 * the path to the application's shareImageFile with null as the third argument.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class ShareImageHandler(private val activity: DocShareCardActivity) : (LocalShareImageInfo) -> Unit {

    override fun invoke(info: LocalShareImageInfo) {
        activity.shareImagePath = info.path.toString()
        PaxApplication.getInstance().shareImageFile(activity, activity.shareImagePath, null)
    }

}
