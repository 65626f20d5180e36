/*
 * Shares a link to WeChat when tapped: kind 0 passes false to shareToWeChat and logs the friend
 * event, and any other value passes true and logs the moment event. Both send the discover type
 * and id as extra data and then dismiss the sheet held in the shared Ref. Unlike the other share
 * listeners, this one launches no share report.
 */
package com.mobile.shannon.pax.share

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import kotlin.jvm.internal.Ref

class WeChatShareClickListener(val shareUrl: String, val title: String, val description: String, val type: String, val id: String, val dialog: Ref.ObjectRef<BottomSheetDialog>, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                PaxApplication.instance.shareToWeChat(shareUrl, title, description, false, mapOf(
                    "discover_type" to type,
                    "discover_id" to id
                ))

                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_READ_WECHAT_FRIEND_CLICK)
                dialog.element.dismiss()
            }
            else -> {
                // The true flag is the only difference from the call in kind 0.
                PaxApplication.instance.shareToWeChat(shareUrl, title, description, true, mapOf(
                    "discover_type" to type,
                    "discover_id" to id
                ))

                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_READ_WECHAT_MOMENT_CLICK)
                dialog.element.dismiss()
            }
        }
    }
}
