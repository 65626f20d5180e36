/*
 * Every branch except 0 reads activity.detail at click time and does nothing when it is null.
 * Reply and like are refused with a toast when comment_id is 0, which the toast texts treat as a
 * private thought.
 */
package com.mobile.shannon.pax.read.readmark

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.showReadMarkActions
import com.mobile.shannon.pax.share.CommonShareCardActivity
import com.mobile.shannon.pax.util.isChinese
import kotlinx.coroutines.launch

/** Click handler of the read mark detail screen; [action] selects back, menu, reply, like or share. */
class ReadMarkDetailClickListener(
    val activity: ReadMarkDetailActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> { activity.finish() }
            1 -> {
                activity.detail?.let { detail ->
                    val userInfo = UserController.userInfo
                    // The action menu opens only for a logged-in user who owns the mark, and a
                    // null is_open is passed as false.
                    if (userInfo != null && detail.uid == userInfo.id) {
                        activity.showReadMarkActions(detail.id, detail.type, detail.mark_content, detail.origin_content, detail.discover?.id, detail.discover?.type, detail.discover?.showTitle, detail.uid, detail.is_open ?: false)
                    }
                }
            }
            2 -> {
                val detail = activity.detail
                // When detail is null, the toast is skipped and detail?.let does nothing, so the
                // click is ignored.
                if (detail != null && detail.comment_id == 0) {
                    ToastUtil.showToast(if (isChinese()) "当前想法未公开，不可进行回复" else "Can not reply a thought which is private.", false)
                } else {
                    detail?.let {
                        val prefill = it.mark_content ?: ""
                        ReadDialogs.showWriteThoughtEditDialog(
                            activity,
                            prefill,
                            commentHandler = ReadMarkDetailActivity.SendReplyCallback(activity, it)
                        )
                    }
                }
            }
            3 -> {
                val detail = activity.detail
                if (detail != null && detail.comment_id == 0) {
                    ToastUtil.showToast(if (isChinese()) "当前想法未公开，不可进行点赞" else "Can not like a thought which is private.", false)
                } else {
                    detail?.let { d ->
                        if (d.is_like) d.like_count = d.like_count - 1 else d.like_count = d.like_count + 1
                        d.is_like = !d.is_like
                        activity.refreshLikeViews()
                        activity.launch(block = ReadMarkDetailActivity.ReadMarkDetailLikeCoroutine(d, activity))
                    }
                }
            }
            else -> {
                activity.detail?.let { detail ->
                    val content = if (!detail.origin_content.isNullOrBlank()) detail.origin_content!! else if (!detail.mark_content.isNullOrBlank()) detail.mark_content!! else ""
                    val extra = if (!detail.origin_content.isNullOrBlank() && !detail.mark_content.isNullOrBlank()) detail.mark_content!! else ""
                    CommonShareCardActivity.startSimple(activity, content, extra)
                }
            }
        }
    }
}
