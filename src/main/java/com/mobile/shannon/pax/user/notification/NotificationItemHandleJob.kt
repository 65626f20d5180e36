package com.mobile.shannon.pax.user.notification

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.notification.SystemNotification
import com.mobile.shannon.pax.entity.read.ReadMarkDetail
import com.mobile.shannon.pax.read.readmark.ReadMarkDetailActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * Shows the loading dialog, then loads the read mark of the notification's source_id.
 */
class NotificationItemHandleJob(private val notification: SystemNotification, private val activity: SystemNotificationActivity) {
    suspend fun run() {
        DialogUtil.showLoading(activity)
        // Both actions hide the loading dialog. The success action also opens the detail screen.
        ReadController.queryReadMarkDetail(notification.source_id!!, onFailure = HideLoadingAction.instance, onSuccess = OpenReadMarkDetailAction(notification, activity))
    }

    class OpenReadMarkDetailAction(private val notification: SystemNotification, private val activity: SystemNotificationActivity) : Function1<ReadMarkDetail, Unit> {
        /**
         * The returned ReadMarkDetail is not used. The screen opens by source_id alone, with null
         * as its third argument.
         */
        override fun invoke(it: ReadMarkDetail) {
            DialogUtil.dismissLoading()
            ReadMarkDetailActivity.start(activity, notification.source_id, null)
        }
    }

    class HideLoadingAction : Function0<Unit> {
        override fun invoke() {
            DialogUtil.dismissLoading()
        }

        companion object {
            /**
             * HideLoadingAction holds no state, so this one shared instance is reused.
             */
            val instance = HideLoadingAction()
        }
    }
}
