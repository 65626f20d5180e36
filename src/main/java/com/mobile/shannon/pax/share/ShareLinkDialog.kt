package com.mobile.shannon.pax.share

import android.app.Activity
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import kotlin.jvm.internal.Ref

/**
 * The share sheet of a link: a WeChat friend or Moments, QQ or QZone, a share card, the copied
 * link, or the system chooser. [type] and [id] name the shared item for the share report; a
 * private share offers no share card.
 */
fun shareLink(activity: Activity, shareUrl: String, title: String, description: String, type: String, id: String, isPrivateShare: Boolean = false) {
    val dialog = Ref.ObjectRef<BottomSheetDialog>()
    val view = View.inflate(activity, R.layout.dialog_share_link, null)
    view.findViewById<View>(R.id.mShareWeChatBtn).setOnClickListener(WeChatShareClickListener(shareUrl, title, description, type, id, dialog, 0))
    view.findViewById<View>(R.id.mShareMomentsBtn).setOnClickListener(WeChatShareClickListener(shareUrl, title, description, type, id, dialog, 1))
    view.findViewById<View>(R.id.mShareQQBtn).setOnClickListener(ShareChannelClickListener(activity, shareUrl, title, description, type, id, dialog, 1))
    view.findViewById<View>(R.id.mShareQZoneBtn).setOnClickListener(ShareChannelClickListener(activity, shareUrl, title, description, type, id, dialog, 2))
    view.findViewById<View>(R.id.mShareCardBtn).visibility = if (isPrivateShare) View.GONE else View.VISIBLE
    view.findViewById<View>(R.id.mShareCardBtn).setOnClickListener(ShareChannelClickListener(type, id, activity, shareUrl, title, description, dialog))
    view.findViewById<View>(R.id.mCopyLinkBtn).setOnClickListener(ShareLinkClickListener(type, id, activity, shareUrl, dialog))
    view.findViewById<View>(R.id.mShareMoreBtn).setOnClickListener(ShareLinkClickListener(type, id, activity, dialog, shareUrl))
    dialog.element = BottomSheetDialog(activity).apply {
        setContentView(view)
        show()
    }
}
