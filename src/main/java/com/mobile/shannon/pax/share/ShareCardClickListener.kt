/*
 * Handles taps on an article share card, where the integer given at construction picks one action
 * per click. Every action except closing also logs a share-category analytics event. Actions 1 and
 * 2 snapshot the poster container on the spot and share that bitmap with the article's type and
 * id. Actions 3, 4 and 6 and the default case instead pass the container to the capture helper
 * along with one of the activity's callbacks, which receives the result. Action 5 shares the
 * article link rather than an image, while 6 and the default case also report a share task in a
 * background coroutine.
 */
package com.mobile.shannon.pax.share

import android.view.View
import android.widget.LinearLayout
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.reportShareTask
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.util.ViewSnapshotter
import com.mobile.shannon.pax.util.captureView as captureAndHandle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * One instance is built per button, so actionType stays fixed for the listener's lifetime; the
 * View argument is ignored.
 */
class ShareCardClickListener(private val activity: ArticleShareCardActivity, private val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any value outside 0 to 6, negatives included, falls to the else branch and behaves as
        // "share more".
        when (actionType) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // The snapshot is taken synchronously on the click thread, and the !! throws if
                // capture returns null, so the bitmap share and the analytics call after it would
                // not run.
                PaxApplication.getInstance().shareBitmap(
                    ViewSnapshotter(activity.findViewById<LinearLayout>(R.id.mPosterContainer)).capture()!!,
                    false,
                    mapOf("discover_type" to activity.articleType, "discover_id" to activity.getArticleId())
                )
                AnalysisTracker.trackEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_WECHAT_FRIEND_CLICK)
            }

            2 -> {
                // Identical to case 1 apart from passing true instead of false as the second
                // argument and logging the moment event.
                PaxApplication.getInstance().shareBitmap(
                    ViewSnapshotter(activity.findViewById<LinearLayout>(R.id.mPosterContainer)).capture()!!,
                    true,
                    mapOf("discover_type" to activity.articleType, "discover_id" to activity.getArticleId())
                )
                AnalysisTracker.trackEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_WECHAT_MOMENT_CLICK)

            }

            3 -> {
                // The captured container goes to ShareToPlatformCallback, unlike case 4, which
                // uses ShareToAppCallback; any sharing happens inside that callback.
                activity.findViewById<LinearLayout>(R.id.mPosterContainer).captureAndHandle(
                    ArticleShareCardActivity.ShareToPlatformCallback(activity)
                )
                AnalysisTracker.trackEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_QQ_FRIEND_CLICK)

            }

            4 -> {
                activity.findViewById<LinearLayout>(R.id.mPosterContainer).captureAndHandle(
                    ArticleShareCardActivity.ShareToAppCallback(activity)
                )
                AnalysisTracker.trackEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_QQ_MOMENT_CLICK)

            }

            5 -> {
                // The only branch that needs no capture: it shares the activity's URL and title
                // with the fixed tagline, and sets isPrivateShare explicitly to false.
                shareLink(
                    activity,
                    activity.shareUrl,
                    activity.titleText,
                    "Read Faster, Write Smarter",
                    activity.articleType,
                    activity.getArticleId(),
                    isPrivateShare = false
                )
                AnalysisTracker.trackEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_URL_CLICK)
            }

            6 -> { // Save file
                activity.findViewById<LinearLayout>(R.id.mPosterContainer).captureAndHandle(
                    ArticleShareCardActivity.SaveSuccessCallback(activity)
                )
                val params = mapOf("discover_type" to activity.articleType, "discover_id" to activity.getArticleId())
                // launch returns straight away, so this catch only sees failures in starting the
                // coroutine; anything thrown inside reportShareTask surfaces in the coroutine, not
                // here.
                try {
                    GlobalScope.launch {
                        reportShareTask(params)
                    }
                } catch (e: Throwable) {
                    // Reporting failures are ignored
                }
                AnalysisTracker.trackEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SAVE_PICTURE_CLICK)
            }

            else -> { // Share more
                // Capture and chooser run through ShareChooserCallback, and the share-task report
                // and analytics follow exactly as in case 6.
                activity.findViewById<LinearLayout>(R.id.mPosterContainer).captureAndHandle(
                    ArticleShareCardActivity.ShareChooserCallback(activity)
                )
                val params = mapOf("discover_type" to activity.articleType, "discover_id" to activity.getArticleId())
                try {
                    GlobalScope.launch {
                        reportShareTask(params)
                    }
                } catch (e: Throwable) {
                    // Reporting failures are ignored
                }
                AnalysisTracker.trackEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SHARE_MORE_CLICK)
            }
        }
    }
}
