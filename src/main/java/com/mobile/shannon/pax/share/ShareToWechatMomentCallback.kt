/*
 * Works like the plain share callback: it stores the image path on the activity and calls the
 * application's shareImage. The difference is an extra null third argument.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class ShareToWechatMomentCallback(private val activity: MyWordReciteShareCardActivity) :
    Function1<LocalShareImageInfo, Unit> {

    override fun invoke(shareImageInfo: LocalShareImageInfo) {
        activity.sharedImagePath = shareImageInfo.path.toString()
        PaxApplication.getInstance().shareImage(activity, activity.sharedImagePath, null)
    }
}
