/*
 * Deletes a mark on the server and, on success, removes it from the open-thought list and redraws
 * the list. It then fires the adapter's mark-click callback with the removed item and posts a
 * delete event.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import org.greenrobot.eventbus.EventBus

suspend fun deleteReadMarkContinuation(item: ReadMark, adapter: OpenThoughtListAdapter) {
    ReadController.deleteReadMark(item.markId) {
        ToastUtil.showToast(PaxApplication.instance.getString(R.string.delete_success), false)
        adapter.data.remove(item)
        adapter.notifyDataSetChanged()
        adapter.onMarkClick?.invoke(item)
        // A missing mark type is sent as an empty string, so the event is still posted.
        EventBus.getDefault().post(ReadMarkListUpdateEvent("delete", item.type ?: "", item.readMarkId()))
    }
}
