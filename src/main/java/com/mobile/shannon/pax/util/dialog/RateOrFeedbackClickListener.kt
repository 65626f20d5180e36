/*
 * Click handler for a rating prompt that logs an analytics event with a fixed label for the chosen
 * branch and then dismisses the dialog. An actionId of 0 opens this app's store page through a
 * market details intent. Any other value opens FeedBackActivity.
 */
package com.mobile.shannon.pax.util.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.user.feedback.FeedBackActivity

class RateOrFeedbackClickListener(context: MainActivityWriter, private val dialog: MaterialDialog, private val actionId: Int) :
    View.OnClickListener {
    /**
     * This is stored as a nullable Context, but it is filled from a non-null constructor argument,
     * so the !! below receives a value.
     */
    private val context: Context? = context

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                AnalysisTracker.trackEvent(
                    AnalysisCategory.APPLICATION,
                    AnalysisEvent.COMMENT_PITAYA_DIALOG,
                    listOf("五星好评")
                )
                // Any failure to start the intent, such as no app handling the market scheme, is
                // caught and ignored, so the dialog still closes.
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context!!.packageName)
                    )
                    context.startActivity(intent)

                } catch (T: Throwable) {
                    // ignore
                }
                dialog.dismiss()
            }
            else -> {
                AnalysisTracker.trackEvent(
                    AnalysisCategory.APPLICATION,
                    AnalysisEvent.COMMENT_PITAYA_DIALOG,
                    listOf("去吐槽")
                )
                context?.startActivity(Intent(context, FeedBackActivity::class.java))
                dialog.dismiss()
            }
        }
    }
}
