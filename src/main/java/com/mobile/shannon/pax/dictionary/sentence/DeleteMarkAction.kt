/*
 * Deletes a read mark on the server when invoked; on success it shows a toast, drops the matching
 * rows from the sentence adapter, refreshes it, reports the mark to the adapter's selection
 * callback and posts a delete event.
 */
package com.mobile.shannon.pax.dictionary.sentence

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

internal class DeleteMarkAction(
    private val helper: BaseViewHolder,
    private val adapter: SentenceMultiFunctionAdapter,
    private val item: ReadMark
) : Function0<Unit> {
    override fun invoke() {
        (adapter.adapterContext as? PaxBaseActivity)?.apply {
            launch {
                ReadController.deleteReadMark(item.markId) {
                    ToastUtil.showToast(PaxApplication.instance.getString(R.string.delete_success), false)
                    // Removal is by matching the item, not by the holder's position.
                    adapter.data.removeAll { it.data == item }
                    adapter.notifyDataSetChanged()
                    // This runs after the refresh, so the callback sees the adapter without the
                    // deleted rows.
                    adapter.onMarkSelected?.invoke(item)
                    EventBus.getDefault().post(ReadMarkListUpdateEvent("delete", readMarkId = item.readMarkId()))
                }
            }
        }
    }
}
