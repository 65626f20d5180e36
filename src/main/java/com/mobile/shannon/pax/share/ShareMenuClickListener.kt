/*
 * Handles one entry of a share menu, fixed at construction by actionType. Type 0 copies the share
 * link, 1 opens a share-card screen, and any other value hands the link and title to platform
 * sharing. A null metadata becomes empty strings instead of failing.
 */
package com.mobile.shannon.pax.share

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.common.ReportShareTask
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 处理分享菜单点击事件。
 *
 * @param activity 当前页面上下文，用于跳转与分享。
 * @param metadata 当前分享的文件元信息，提供标题与链接。
 * @param actionType 当前点击的动作类型。
 */
class ShareMenuClickListener(
    val activity: PaxBaseActivity,
    val metadata: PaxFileMetadata?,
    val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                try {
                    // Starts the share report without waiting for it; only failures at launch time
                    // are swallowed, and the link is still copied.
                    GlobalScope.launch(block = ReportShareTask(null, null))
                } catch (e: Throwable) {
                }
                AppFunctionHelper.copyToClipboard(activity, metadata?.shareUrl() ?: "")
            }

            1 -> {
                val title = metadata?.title() ?: ""
                val shareUrl = metadata?.shareUrl() ?: ""
                // The card screen gets the title and link as extras under the keys "title" and
                // "shareUrl".
                val intent = Intent(activity, DocShareCardActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("shareUrl", shareUrl)
                activity.startActivity(intent)
                // The fade pair is applied right after startActivity, so it governs this
                // transition.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            else -> {
                // Sends the link, the title and a fixed slogan as the share text.
                PaxApplication.instance().shareToPlatform(
                    activity,
                    metadata?.shareUrl() ?: "",
                    metadata?.title() ?: "",
                    "Read Faster, Write Smarter"
                )
            }
        }
    }
}
