/*
 * Handles the copy-link and more-share options of a share bottom sheet. The private constructor
 * takes kind, and the two public constructors choose it by argument order: shareUrl before dialog
 * gives kind 0, which copies the link, and shareUrl after dialog gives kind 1, which opens the
 * system chooser. Every tap launches a share report tagged with the discover type and id before
 * acting, then logs an analytics event and dismisses the sheet.
 */
package com.mobile.shannon.pax.share

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.common.ReportShareTask
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ShareLinkClickListener private constructor(val kind: Int, val type: String, val id: String, val activity: Activity, val shareUrl: String, val dialog: Ref.ObjectRef<BottomSheetDialog>) : View.OnClickListener {

    /** Copies the share link. */
    constructor(type: String, id: String, activity: Activity, shareUrl: String, dialog: Ref.ObjectRef<BottomSheetDialog>) : this(0, type, id, activity, shareUrl, dialog)

    /** Opens the system share chooser with the share link. */
    constructor(type: String, id: String, activity: Activity, dialog: Ref.ObjectRef<BottomSheetDialog>, shareUrl: String) : this(1, type, id, activity, shareUrl, dialog)

    @OptIn(DelicateCoroutinesApi::class)
    override fun onClick(v: View?) {
        val extra = mapOf("discover_type" to type, "discover_id" to id)
        try {
            // This runs for both kinds before the branch, so a report is launched even if the copy
            // or chooser step then fails.
            GlobalScope.launch(block = ReportShareTask(extra, null))
        } catch (e: Throwable) {
            // Reporting is best effort.
        }

        when (kind) {
            0 -> {
                AppFunctionHelper.copyToClipboard(activity, shareUrl)

                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_READ_COPY_URL_CLICK)
                dialog.element.dismiss()
            }
            else -> {
                // Any kind other than 0 lands here, and createChooser makes the system show its
                // picker with the share_to title rather than going straight to a default app.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl)
                activity.startActivity(Intent.createChooser(intent, PaxApplication.instance.getString(R.string.share_to)))
                // This branch dismisses the sheet before logging the analytics event, the reverse
                // of the copy branch.
                dialog.element.dismiss()

                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_READ_MORE_CLICK)
            }
        }
    }
}
