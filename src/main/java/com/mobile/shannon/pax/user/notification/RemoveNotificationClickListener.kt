/*
 * Removes a tapped notification row: in the activity's coroutine scope it calls
 * UserController.syncLearnTime with the row's id, and only in that call's callback drops the row
 * from adapter.data, notifies the removal and closes open items.
 */
package com.mobile.shannon.pax.user.notification

import android.util.Log
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.launch

class RemoveNotificationClickListener(
    private val activity: InteractionNotificationActivity, private val adapter: InteractionNotificationListAdapter
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.launch {
            try {
                UserController.syncLearnTime(adapter.data[position].id) {
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    adapter.closeAll()
                }
            } catch (e: Throwable) {
                // Failures are only logged, and the row stays in the list.
                Log.e("pitaya", "removeNotification error.")
            }
        }
    }
}
