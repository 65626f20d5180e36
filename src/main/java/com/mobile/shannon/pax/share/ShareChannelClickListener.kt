/*
 * Handles a tap on a share channel in a bottom sheet: kind 0 opens the in-app share card page, 1
 * shares to QQ, and any other value shares to QZone. Each branch records an analytics event and
 * then dismisses the dialog held in the shared Ref, so the sheet closes once a channel is chosen.
 * The discover type and id go with every branch, as the report parameters in kind 0 and as extra
 * data for the QQ and QZone calls.
 */
package com.mobile.shannon.pax.share

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.common.ReportShareTask
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ShareChannelClickListener(val activity: Activity, val shareUrl: String, val title: String, val description: String, val type: String, val id: String, val dialog: Ref.ObjectRef<BottomSheetDialog>, val kind: Int) : View.OnClickListener {

    /** Opens the share card page. */
    constructor(type: String, id: String, activity: Activity, shareUrl: String, title: String, description: String, dialog: Ref.ObjectRef<BottomSheetDialog>) : this(activity, shareUrl, title, description, type, id, dialog, 0)

    @OptIn(DelicateCoroutinesApi::class)
    override fun onClick(v: View?) {
        // This map is built on each tap from the constructor's type and id, and its keys match
        // those used by the link and WeChat listeners.
        val param = mapOf("discover_type" to type, "discover_id" to id)

        when (kind) {
            0 -> {
                try {
                    GlobalScope.launch(block = ReportShareTask(param, null))
                } catch (e: Throwable) {
                    // Reporting is best effort.
                }

                val intent = Intent(activity, H5ShareCardActivity::class.java)
                intent.putExtra("share_url", shareUrl)
                intent.putExtra("share_title", title)
                intent.putExtra("share_desc", description)
                activity.startActivity(intent)
                // This call must follow startActivity so that the fade animations apply to this
                // transition.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_READ_COPY_URL_CLICK)
                // dialog.element is read at tap time, so the Ref lets the sheet be stored after
                // this listener is created.
                dialog.element.dismiss()
            }
            1 -> {
                PaxApplication.instance.shareToQQ(activity, shareUrl, title, description, extra = param)

                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_READ_QQ_FRIEND_CLICK)
                dialog.element.dismiss()
            }
            else -> {
                PaxApplication.instance.shareToQZone(activity, shareUrl, title, description, false, param)

                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_READ_QQ_MOMENT_CLICK)
                dialog.element.dismiss()
            }
        }
    }
}
