/*
 * Records the image path on the activity, so that a later ShareToQQEvent can delete the file, and
 * then passes that path to the application's shareImage.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class ShareToWechatCallback(private val activity: MyWordReciteShareCardActivity) :
    Function1<LocalShareImageInfo, Unit> {

    override fun invoke(shareImageInfo: LocalShareImageInfo) {
        activity.sharedImagePath = shareImageInfo.path.toString()
        PaxApplication.getInstance().shareImage(activity, activity.sharedImagePath)
    }
}
