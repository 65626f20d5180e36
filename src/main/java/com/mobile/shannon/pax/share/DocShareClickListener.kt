/*
 * Handles clicks on a document share card, and type chooses the action. Type 0 closes the
 * activity. Types 1 and 2 snapshot the poster container and hand the bitmap to shareToWeChat with
 * false or true. Types 3, 4, 5 and any other value capture the same container through captureView
 * with a handler. Type 5 and the fallback also start ReportShareTask on GlobalScope, and every
 * type except 0 logs a SHARE analytics event after starting its action.
 */
package com.mobile.shannon.pax.share

import android.view.View
import android.widget.LinearLayout
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.ReportShareTask
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.util.ViewSnapshotter
import com.mobile.shannon.pax.util.captureView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Each instance is bound to one fixed type that is read on every click, so each button on the card
 * needs its own listener.
 */
class DocShareClickListener(
    val activity: DocShareCardActivity,
   val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // The snapshot is taken at click time, and !! makes a null capture throw
                // NullPointerException before anything is shared or tracked.
                val bitmap = ViewSnapshotter(activity.findViewById<LinearLayout>(R.id.mPosterContainer)).capture()!!
                PaxApplication.instance.shareToWeChat(bitmap, false, null)
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_WECHAT_FRIEND_CLICK
                )
            }

            2 -> {
                val bitmap = ViewSnapshotter(activity.findViewById<LinearLayout>(R.id.mPosterContainer)).capture()!!
                PaxApplication.instance.shareToWeChat(bitmap, true, null)
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_WECHAT_MOMENT_CLICK
                )
            }

            3 -> {
                // Unlike types 1 and 2, no bitmap is held here; a handler built around the
                // activity is passed to captureView instead.
                activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                    .captureView(ShareImageWithTitleHandler(activity))
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_QQ_FRIEND_CLICK
                )
            }

            4 -> {
                activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                    .captureView(ShareImageHandler(activity))
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_QQ_MOMENT_CLICK
                )
            }

            5 -> {
                activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                    .captureView(CommonShareCardActivity.SaveImageToastCallback)
                // The try only guards starting the coroutine; an exception thrown inside
                // ReportShareTask goes through the coroutine machinery, not this catch.
                try {
                    GlobalScope.launch(block = ReportShareTask(null, null))
                } catch (e: Throwable) {
                    // errors from starting the task are ignored
                }
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_SAVE_PICTURE_CLICK
                )
            }

            else -> {
                activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                    .captureView(ShareChooserHandler(activity))
                try {
                    GlobalScope.launch(block = ReportShareTask(null, null))
                } catch (e: Throwable) {
                    // errors from starting the task are ignored
                }
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_SHARE_MORE_CLICK
                )
            }
        }
    }
}
