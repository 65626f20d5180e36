/*
 * Handles clicks on the long-picture share card, where type picks the action for the page rendered
 * in mWebView. Type 0 closes the activity and type 1 opens a wheel picker for the compression
 * percentage. Types 2 and 3 send the web view's stored longPicBitmap to shareToWeChat with false
 * or true. Types 4, 5, 6 and the fallback capture the web view with a callback from
 * DocGenLongPicShareCardActivity. Type 6 and the fallback also launch ReportShareTask on
 * GlobalScope, and every type except 0 and 1 tracks a SHARE event.
 */
package com.mobile.shannon.pax.share

import android.view.View
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.ReportShareTask
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.study.word.wordrecite.WordReciteHelper
import com.mobile.shannon.pax.web.PaxWebView
import com.mobile.shannon.pax.util.captureView as captureWebView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LongPicShareClickListener(val activity: DocGenLongPicShareCardActivity, val type: Int) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // Offers ten choices from 10 to 100 in steps of 10; the current
                // genPicCompressPercentage is passed as text, so a value of 30 appears as "30"
                // like the choice labels, and the selection goes to CompressPercentageCallback.
                WordReciteHelper.showHorizontalWheelPicker(activity, activity.getString(R.string.picture_compression_ratio),
                        activity.getString(R.string.picture_compression_ratio_hint),
                        listOf("10", "20", "30", "40", "50", "60", "70", "80", "90", "100"),
                        activity.findViewById<PaxWebView>(R.id.mWebView).genPicCompressPercentage.toString(),
                        DocGenLongPicShareCardActivity.CompressPercentageCallback(activity)
                )
            }
            2 -> {
                // No new capture is made for WeChat; the bitmap already held by the web view is
                // shared as it is.
                PaxApplication.instance.shareToWeChat(activity.findViewById<PaxWebView>(R.id.mWebView).longPicBitmap, false, null)
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_WECHAT_FRIEND_CLICK
                )
            }
            3 -> {
                PaxApplication.instance.shareToWeChat(activity.findViewById<PaxWebView>(R.id.mWebView).longPicBitmap, true, null)
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_WECHAT_MOMENT_CLICK
                )
            }
            4 -> {
                // Types 4 and 5 differ only in the callback class and the tracked event.
                activity.findViewById<PaxWebView>(R.id.mWebView)
                    .captureWebView(DocGenLongPicShareCardActivity.ShareLocalImageCallback(activity))
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_QQ_FRIEND_CLICK
                )
            }
            5 -> {
                activity.findViewById<PaxWebView>(R.id.mWebView)
                    .captureWebView(DocGenLongPicShareCardActivity.ShareLocalImageAltCallback(activity))
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_QQ_MOMENT_CLICK
                )
            }
            6 -> {
                activity.findViewById<PaxWebView>(R.id.mWebView)
                    .captureWebView(DocGenLongPicShareCardActivity.SaveImageCallback)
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
                // Reached for type 7 and above or for any negative type.
                activity.findViewById<PaxWebView>(R.id.mWebView)
                    .captureWebView(DocGenLongPicShareCardActivity.ShareImageIntentCallback(activity))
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
