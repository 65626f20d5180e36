/*
 * Deletes one read mark from its detail screen: invoking the action runs a coroutine on the
 * hosting activity that asks ReadController to delete the mark by id, then on success shows a
 * toast, posts a delete event and closes the screen.
 */
package com.mobile.shannon.pax.read.readmark

import android.app.Activity
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMarkDetail
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class DeleteReadMarkDetailAction(
    val item: ReadMarkDetail,
    val adapter: ReadMarkDetailAdapter
) : () -> Unit {
    override fun invoke() {
        (adapter.adapterContext as? PaxBaseActivity)?.launch {
            ReadController.deleteReadMark(item.id) {
                ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.delete_success), false)
                EventBus.getDefault()
                    .post(ReadMarkListUpdateEvent("delete", item.type, item.id))
                (adapter.adapterContext as? Activity)?.finish()
            }
        }
    }
}
