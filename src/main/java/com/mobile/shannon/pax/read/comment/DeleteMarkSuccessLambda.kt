/*
 * Callback for a read-mark deletion. It toasts, posts a ReadMarkListUpdateEvent to the default
 * EventBus, then finishes the adapter's context when that context is an Activity.
 */
package com.mobile.shannon.pax.read.comment

import android.app.Activity
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import org.greenrobot.eventbus.EventBus

class DeleteMarkSuccessLambda(private val adapter: CommentDetailAdapter) : () -> Unit {

    override operator fun invoke() {
        ToastUtil.instance.showToast(adapter.adapterContext.getString(R.string.delete_success), false)
        // The event carries selectedPosition as readMarkId, the same value DeleteMarkCoroutine
        // passed to deleteReadMark.
        EventBus.getDefault().post(ReadMarkListUpdateEvent("delete", readMarkId = adapter.selectedPosition))
        (adapter.adapterContext as? Activity)?.finish()
    }
}
