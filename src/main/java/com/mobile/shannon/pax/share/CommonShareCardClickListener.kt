/*
 * Handles taps on the general share card screen, mapping a fixed integer action code to closing,
 * sharing or saving the poster, or changing its wallpaper, then logging an analytics event. It
 * follows the pattern of the book card listener, but the codes are assigned differently, readType
 * and readId fill the report map, and the callbacks are nested classes of CommonShareCardActivity.
 * Only actions 1 and 2 start a background ReportShareTask next to the share itself.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.share.CommonShareCardActivity.SaveImageToastCallback
import com.mobile.shannon.pax.share.CommonShareCardActivity.ShareImageIntentCallback
import com.mobile.shannon.pax.share.CommonShareCardActivity.ShareImageCallback
import com.mobile.shannon.pax.share.CommonShareCardActivity.ShareImagePlatformCallback
import com.mobile.shannon.pax.share.CommonShareCardActivity.WallpaperSelectCallback
import android.view.View
import android.widget.LinearLayout
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.ReportShareTask
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.util.ViewSnapshotter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils

/**
 * The action code is fixed per instance; 0 to 6 have branches (matched by value, so their order
 * does not matter) and every other code takes else.
 */
class CommonShareCardClickListener(private val activity: CommonShareCardActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }
            6 -> {
                // This local v hides the onClick parameter; it is the poster container, which the
                // helper turns into an image before calling the callback.
                val v = activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                CoroutineUtils.shareViewImage(v, ShareImagePlatformCallback(activity))
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_QQ_FRIEND_CLICK)
            }
            5 -> {
                // Snapshots the poster now; a null capture() throws at !! and skips the event.
                // Action 4 is identical except it passes false instead of true.
                PaxApplication.getInstance().shareBitmap(
                    ViewSnapshotter(activity.findViewById(R.id.mPosterContainer)).capture()!!,
                    true,
                    mapOf("discover_type" to activity.readType, "discover_id" to activity.readId)
                )
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_WECHAT_MOMENT_CLICK)
            }
            4 -> {
                PaxApplication.getInstance().shareBitmap(
                    ViewSnapshotter(activity.findViewById(R.id.mPosterContainer)).capture()!!,
                    false,
                    mapOf("discover_type" to activity.readType, "discover_id" to activity.readId)
                )
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_WECHAT_FRIEND_CLICK)
            }
            3 -> {
                // The only poster action that shares nothing: it opens the wallpaper picker and
                // gives the selection to a callback bound to this activity.
                showWallpaperSelector(activity, WallpaperSelectCallback(activity))
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_CHANGE_STYLE_CLICK)
            }
            2 -> {
                val v = activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                CoroutineUtils.shareViewImage(v, ShareImageIntentCallback(activity))
                val map = mapOf("discover_type" to activity.readType, "discover_id" to activity.readId)
                try {
                    GlobalScope.launch(block = ReportShareTask(map, null))
                } catch (e: Throwable) {
                    // share reporting failures are ignored
                }
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SHARE_MORE_CLICK)
            }
            1 -> {
                val v = activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                // SaveImageToastCallback is passed as a single object with no activity, unlike the
                // other callbacks here.
                CoroutineUtils.shareViewImage(v, SaveImageToastCallback)
                val map = mapOf("discover_type" to activity.readType, "discover_id" to activity.readId)
                // The catch covers only errors from starting the coroutine; errors inside
                // ReportShareTask come later in GlobalScope.
                try {
                    GlobalScope.launch(block = ReportShareTask(map, null))
                } catch (e: Throwable) {
                    // share reporting failures are ignored
                }
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SAVE_PICTURE_CLICK)
            }
            else -> {
                // Any code other than 0 to 6 ends up here and shares the image through
                // ShareImageCallback.
                val v = activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                CoroutineUtils.shareViewImage(v, ShareImageCallback(activity))
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_QQ_MOMENT_CLICK)
            }
        }
    }
}
