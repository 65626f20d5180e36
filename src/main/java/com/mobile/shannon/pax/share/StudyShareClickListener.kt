/*
 * Handles clicks on the study report share card, and type chooses the action. Type 0 closes the
 * activity and type 1 opens the wallpaper selector. Types 2 and 3 snapshot mPosterContainer for
 * shareToWeChat with false or true. Types 4, 5, 7 and the fallback capture that container into an
 * activity method passed by reference, and type 6 shares a fixed link through shareLink. Type 7
 * and the fallback also launch ReportShareTask on GlobalScope, and every type except 0 tracks a
 * SHARE event.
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
 * Each instance serves one action, fixed by type at construction.
 */
class StudyShareClickListener(val activity: StudyShareCardActivity, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // The chosen style is applied through loadBackgroundImage.
                showWallpaperSelector(
                    activity,
                    activity::loadBackgroundImage
                )
                // Tracked in this click handler as the selector is opened, whichever style is
                // later chosen.
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_CHANGE_STYLE_CLICK
                )
            }
            2 -> {
                // !! throws NullPointerException on a null capture, so neither the share nor the
                // event below runs.
                val bitmap = ViewSnapshotter(activity.findViewById<LinearLayout>(R.id.mPosterContainer)).capture()!!
                PaxApplication.instance.shareToWeChat(
                    bitmap,
                    false,
                    null
                )
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_WECHAT_FRIEND_CLICK
                )
            }
            3 -> {
                val bitmap = ViewSnapshotter(activity.findViewById<LinearLayout>(R.id.mPosterContainer)).capture()!!
                PaxApplication.instance.shareToWeChat(
                    bitmap,
                    true,
                    null
                )
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_WECHAT_MOMENT_CLICK
                )
            }
            4 -> {
                // The capture goes straight to the activity's shareImageWithDefaultExtra; type 5
                // is the same path with shareImageWithoutExtra.
                activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                    .captureView(activity::shareImageWithDefaultExtra)
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_QQ_FRIEND_CLICK
                )
            }
            5 -> {
                activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                    .captureView(activity::shareImageWithoutExtra)
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_QQ_MOMENT_CLICK
                )
            }
            6 -> {
                // The link, title and description are constant arguments, not taken from the
                // report on screen, and no capture of the poster is involved.
                shareLink(activity, "https://www.app.example", "\u706b\u9f99\u679cPitaya", "Read Faster, Write Smarter", "My study report", "", false)
                AnalysisTracker.trackEvent(
                    AnalysisCategory.SHARE,
                    AnalysisEvent.SHARE_CARD_URL_CLICK
                )
            }
            7 -> {
                activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                    .captureView(activity::onImageSaved)
                // Only a failure to start the coroutine is swallowed; the task's own errors
                // surface through the coroutine, not this catch.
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
                // The fallback covers type 8 and above as well as negative types.
                activity.findViewById<LinearLayout>(R.id.mPosterContainer)
                    .captureView(activity::shareImageToOtherApps)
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
