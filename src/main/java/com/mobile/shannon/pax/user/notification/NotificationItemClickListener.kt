/*
 * Turns a tap on a notification row into navigation: a non-blank link is opened as a route,
 * otherwise the target is chosen by source_type ("read_mark" or "comment") with source_id, or by
 * discover_id plus discover_type. Those three cases fetch the target first in the activity's
 * coroutine scope, showing a loading dialog that both the success and failure callbacks dismiss.
 * Any throwable, such as an out-of-range position, is caught and only logged.
 */
package com.mobile.shannon.pax.user.notification

import android.util.Log
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.read.comment.CommentDetailActivity
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.read.readmark.ReadMarkDetailActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.base.utils.CoroutineUtils.openRoute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationItemClickListener(
    private val activity: InteractionNotificationActivity, private val adapter: InteractionNotificationListAdapter
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        try {
            // Indexing adapter.data directly means a stale position throws and lands in the catch
            // below.
            val pitayaNotification = adapter.data[position]
            val route = pitayaNotification.link
            // Branch order matters: a usable link wins even when source or discover fields are
            // also set.
            if (!route.isNullOrBlank()) {
                // The notification title goes along as ROUTE_TITLE, or an empty string when it is
                // null.
                openRoute(activity, pitayaNotification.link, "ROUTE_TITLE" to (pitayaNotification.title ?: ""))
            } else if (pitayaNotification.source_id != null && pitayaNotification.source_type == "read_mark") {
                activity.launch {
                    DialogUtil.showLoading(activity)
                    // Both callbacks dismiss the loading dialog; only success opens the detail
                    // screen of the read mark source_id, with no reply.
                    ReadController.queryReadMarkDetail(pitayaNotification.source_id!!,
                        onFailure = {
                            DialogUtil.dismissLoading()
                        },
                        onSuccess = {
                            DialogUtil.dismissLoading()
                            ReadMarkDetailActivity.Launcher.start(
                                context = activity, readMarkId = pitayaNotification.source_id, replyId = null
                            )
                        })
                }
            } else if (pitayaNotification.source_id != null && pitayaNotification.source_type == "comment") {
                activity.launch {
                    DialogUtil.showLoading(activity)
                    // On success the loaded comment gets the notification's message_type as
                    // notifyType before the detail screen opens.
                    CommentController.queryComment(pitayaNotification.source_id!!, failCallback = {
                        DialogUtil.dismissLoading()
                    }, callback = {
                        it.notifyType = pitayaNotification.message_type
                        CommentDetailActivity.Navigator.start(activity, it)
                        DialogUtil.dismissLoading()
                    })
                }
            } else if (!pitayaNotification.discover_id.isNullOrBlank() && !pitayaNotification.discover_type.isNullOrBlank()) {
                // Unlike the two branches above, the loading dialog is shown before the coroutine
                // starts.
                DialogUtil.showLoading(activity)
                activity.launch {
                    DiscoverController.loadBookInfoByName(pitayaNotification.discover_id, pitayaNotification.discover_type, onFailure = {
                        DialogUtil.dismissLoading()
                    }, callback = {
                        // Opening the file has to happen on the main thread
                        launch(Dispatchers.Main) {
                            DialogUtil.dismissLoading()
                            // Opens the reader with the metadata of the book found by discover_id
                            // and discover_type.
                            openReadFile(activity, it.metadata)
                        }
                    })
                }
            }
        } catch (e: Throwable) {
            // Only a fixed message is logged; the exception itself is not passed to Log.e.
            Log.e("pitaya", "readNotification error.")
        }
    }
}
