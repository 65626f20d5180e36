/*
 * Handles a swipe on a notification row by sending the item's id to UserController.syncLearnTime.
 * Only in that call's callback is the item removed from the adapter list, its removal notified and
 * closeAll called. Any thrown error is logged.
 */
package com.mobile.shannon.pax.user.notification

import android.util.Log
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.launch

class SwipeRemoveListener(private val activity: SystemNotificationActivity, private val adapter: SystemNotificationListAdapter) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.launch {
            try {
                UserController.syncLearnTime(adapter.data[position].id) {
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    adapter.closeAll()
                }
            } catch (e: Throwable) {
                Log.e("pitaya", "removeNotification error.")
            }
        }
    }
}
