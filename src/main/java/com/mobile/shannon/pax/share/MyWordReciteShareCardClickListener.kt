/*
 * Maps taps on a word-recite share card to close, share, link, save and system share actions, one
 * listener per button with the action code fixed at construction. Every image action reads the
 * mPosterContainer LinearLayout. Codes 1 and 2 snapshot it synchronously, while codes 3, 4, 6 and
 * the fallback pass it to CoroutineUtils.captureView with a callback built from the activity. A
 * report task is launched only for save and the fallback. Each branch except close ends by
 * recording a SHARE analytics event.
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
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils

/**
 * Codes 0 to 6 are matched explicitly. Any other value, such as 7 or -1, takes the system share
 * path.
 */
class MyWordReciteShareCardClickListener(val activity: MyWordReciteShareCardActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // A null capture makes !! throw before the event is reported. The false and true
                // flags are the only difference between codes 1 and 2.
                PaxApplication.getInstance().shareBitmapToWechat(ViewSnapshotter(activity.findViewById<LinearLayout>(R.id.mPosterContainer)).capture()!!, false, null)
                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_WECHAT_FRIEND_CLICK)
            }
            2 -> {
                PaxApplication.getInstance().shareBitmapToWechat(ViewSnapshotter(activity.findViewById<LinearLayout>(R.id.mPosterContainer)).capture()!!, true, null)
                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_WECHAT_MOMENT_CLICK)
            }
            3 -> {
                // The callback is a fresh object holding the activity, so it lives until
                // captureView finishes with it.
                CoroutineUtils.captureView(activity.findViewById<LinearLayout>(R.id.mPosterContainer), ShareToWechatCallback(activity))
                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_QQ_FRIEND_CLICK)
            }
            4 -> {
                CoroutineUtils.captureView(activity.findViewById<LinearLayout>(R.id.mPosterContainer), ShareToWechatMomentCallback(activity))
                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_QQ_MOMENT_CLICK)
            }
            // Code 5 shares fixed link texts and never touches the poster view or launches a
            // report task.
            5 -> {
                // 分享链接
                shareLink(activity,
                        "https://www.learnmate.example",
                        "LearnMate",
                        "Read Faster, Write Smarter",
                        "My study report",
                        "",
                        false)
                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_URL_CLICK)
            }
            6 -> {
                CoroutineUtils.captureView(activity.findViewById<LinearLayout>(R.id.mPosterContainer), SaveImageCallback(activity))

                // launch errors are swallowed
                try {
                    // The coroutine is not tied to the activity, and the try only guards the
                    // launch call itself, not errors thrown later inside ReportShareTask.
                    GlobalScope.launch(block = ReportShareTask(null, null))
                } catch (e: Throwable) {
                }

                AnalysisTracker.reportEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SAVE_PICTURE_CLICK)
            }
            else -> {
                CoroutineUtils.captureView(activity.findViewById<LinearLayout>(R.id.mPosterContainer), SystemShareCallback(activity))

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
