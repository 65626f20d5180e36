/*
 * Turns taps on an H5 share card screen into share, save or close actions, with each listener
 * bound to one activity and one fixed action code. For a share code, the poster container is first
 * turned into an image, then handed to a share or save path, and last an analytics event in the
 * SHARE category is reported. Codes 1 and 2 capture the image synchronously on the click thread.
 * Codes 3, 4, 5 and the fallback hand the view to CoroutineUtils.captureView along with a
 * callback. Any unmatched code, negative or 6 and above, falls to the fallback branch.
 */
package com.mobile.shannon.pax.share

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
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
 * The action code is fixed at construction, so one listener instance is needed per button.
 */
class H5ShareCardClickListener(val activity: H5ShareCardActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // The !! throws if capture returns null, and the tracker call then never runs. The
                // mPosterContainer view must be a ConstraintLayout here, or the typed lookup
                // fails.
                PaxApplication.getInstance().shareBitmapToWechat(ViewSnapshotter(activity.findViewById<ConstraintLayout>(R.id.mPosterContainer)).capture()!!, false, null)
                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_WECHAT_FRIEND_CLICK)
            }
            2 -> {
                PaxApplication.getInstance().shareBitmapToWechat(ViewSnapshotter(activity.findViewById<ConstraintLayout>(R.id.mPosterContainer)).capture()!!, true, null)
                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_WECHAT_MOMENT_CLICK)
            }
            3 -> {
                CoroutineUtils.captureView(activity.findViewById<ConstraintLayout>(R.id.mPosterContainer), activity.ShareImageToWechatCallback())
                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_QQ_FRIEND_CLICK)
            }
            4 -> {
                CoroutineUtils.captureView(activity.findViewById<ConstraintLayout>(R.id.mPosterContainer), activity.ShareImageToMomentCallback())
                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_QQ_MOMENT_CLICK)
            }
            5 -> {
                // SaveImageCallback is passed without being constructed, so no per-click instance
                // is built here.
                CoroutineUtils.captureView(activity.findViewById<ConstraintLayout>(R.id.mPosterContainer), H5ShareCardActivity.SaveImageCallback)

                // launch errors are swallowed
                try {
                    // GlobalScope binds the report coroutine to no lifecycle, so it can outlive
                    // this activity. The try covers only starting the coroutine, not failures
                    // inside ReportShareTask.
                    GlobalScope.launch(block = ReportShareTask(null, null))
                } catch (e: Throwable) {
                }

                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SAVE_PICTURE_CLICK)
            }
            else -> {
                CoroutineUtils.captureView(activity.findViewById<ConstraintLayout>(R.id.mPosterContainer), activity.SystemShareCallback())

                // launch errors are swallowed
                try {
                    GlobalScope.launch(block = ReportShareTask(null, null))
                } catch (e: Throwable) {
                }

                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SHARE_MORE_CLICK)
            }
        }
    }
}
