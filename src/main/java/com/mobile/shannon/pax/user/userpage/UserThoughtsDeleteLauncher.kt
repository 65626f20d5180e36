/*
 * Deletes a thought (a ReadMark) when invoked, using ReadController.deleteReadMark in the hosting
 * activity's coroutine scope. It then removes the thought from the adapter and posts a
 * ReadMarkListUpdateEvent on EventBus.
 */
package com.mobile.shannon.pax.user.userpage

import android.content.Context
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

internal class UserThoughtsDeleteLauncher(
    private val item: ReadMark,
    private val adapter: UserThoughtsAdapter
) : () -> Unit {
    override fun invoke() {
        val context: Context? = adapter.adapterContext
        // Nothing happens unless the adapter's context is a PaxBaseActivity, since that activity
        // supplies the coroutine scope.
        val activity: PaxBaseActivity? = if (context is PaxBaseActivity) context else null
        if (activity != null) {
            activity.launch {
                val markId = item.markId
                ReadController.deleteReadMark(markId) {
                    ToastUtil.showToast(PaxApplication.Companion.getInstance().getString(R.string.delete_success), false)
                    // Local removal happens inside the callback, after the request returns, not
                    // before it.
                    adapter.getData().remove(item)
                    adapter.notifyDataSetChanged()
                    EventBus.getDefault().post(ReadMarkListUpdateEvent("delete", "thought", item.readMarkId()))
                }
            }
        }
    }
}
