/*
 * Requests read data for the current video by its id. In the callback it stores the response, sets
 * the collect icon when parent is nonzero, copies the comment, share and collect counts onto the
 * activity, and then refreshes the recommend list.
 */
package com.mobile.shannon.pax.media.videoplay

import android.widget.ImageView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController

internal suspend fun LoadReadDataCoroutine(activity: VideoPlayWithSubtitleActivity) {
    ReadController.read(
        "video",
        activity.getVideo().id.toString()
    ) { readResp ->
        activity.readResponse = readResp
        if (readResp.parent != 0) {
            activity.setCollectIcon(activity.findViewById<ImageView>(R.id.mCollectBtn))
        }
        activity.readResponse?.let { resp ->
            activity.mCommentCount = resp.commentCount
            activity.mShareCount = resp.shareCount
            activity.mCollectCount = resp.collectCount
        }
        VideoPlayWithSubtitleActivity.refreshRecommendList(activity)
    }
}
