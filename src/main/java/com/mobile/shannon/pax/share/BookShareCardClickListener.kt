/*
 * Handles taps on the book share card screen, mapping a fixed integer action code to closing the
 * screen, sharing or saving the poster, or sharing a link, then logging an analytics event. Poster
 * actions read the mPosterContainer view from the activity; the activity's cardType and bookId
 * form the report map, and only the save and fallback branches start a separate background report.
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
 * Each instance serves one button, so its action is fixed when it is built; codes 0 to 6 have
 * their own branch, and any other value, negative ones included, falls to else.
 */
class BookShareCardClickListener(private val activity: BookShareCardActivity, private val action: Int) : View.OnClickListener {
    /**
     * The tapped view v is never read; several branches declare a local v for the poster container
     * that shadows it.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // The poster is snapshotted at tap time, so the bitmap shows the card as it is
                // now; a null capture() throws at !! before any event is logged. Action 2 is
                // identical except it passes true instead of false.
                PaxApplication.getInstance().shareBitmap(
                    ViewSnapshotter(activity.findViewById(R.id.mPosterContainer)).capture()!!,
                    false,
                    mapOf("discover_type" to activity.cardType, "discover_id" to activity.bookId)
                )
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_WECHAT_FRIEND_CLICK)
            }
            2 -> {
                PaxApplication.getInstance().shareBitmap(
                    ViewSnapshotter(activity.findViewById(R.id.mPosterContainer)).capture()!!,
                    true,
                    mapOf("discover_type" to activity.cardType, "discover_id" to activity.bookId)
                )
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_WECHAT_MOMENT_CLICK)
            }
            3 -> {
                val v = activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                CoroutineUtils.shareViewImage(v, ShareImageWithExtras(activity))
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_QQ_FRIEND_CLICK)
            }
            4 -> {
                val v = activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                CoroutineUtils.shareViewImage(v, ShareImageWithoutExtras(activity))
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_QQ_MOMENT_CLICK)
            }
            5 -> {
                // Shares a link rather than an image, with the book name as title and a fixed
                // subtitle; this branch starts no ReportShareTask.
                shareLink(activity, activity.shareUrl, activity.bookName, "Read Faster, Write Smarter", activity.cardType, activity.bookId, false)
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_URL_CLICK)
            }
            6 -> {
                val v = activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                CoroutineUtils.shareViewImage(v, SaveSuccessCallback(activity))
                val map = mapOf("discover_type" to activity.cardType, "discover_id" to activity.bookId)
                try {
                    // The catch only sees errors raised while launching; a failure inside
                    // ReportShareTask happens later in GlobalScope, outside this try.
                    GlobalScope.launch(block = ReportShareTask(map, null))
                } catch (e: Throwable) {
                    // share reporting failures are ignored
                }
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SAVE_PICTURE_CLICK)
            }
            else -> {
                // Same as action 6 except that a chooser callback gets the image and a different
                // event is logged.
                val v = activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                CoroutineUtils.shareViewImage(v, ShareChooserCallback(activity))
                val map = mapOf("discover_type" to activity.cardType, "discover_id" to activity.bookId)
                try {
                    GlobalScope.launch(block = ReportShareTask(map, null))
                } catch (e: Throwable) {
                    // share reporting failures are ignored
                }
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SHARE_MORE_CLICK)
            }
        }
    }
}
