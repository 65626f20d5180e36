/*
 * Handles a tap on a notification row by its position. An item with a link opens that route, a
 * read_mark item is only marked read, a comment item loads the comment and opens its detail
 * screen, and an item with discover fields loads book info and opens the reader. After any branch
 * the item is reported read and its row redrawn, and any thrown error is only logged.
 */
package com.mobile.shannon.pax.user.notification

import android.content.Intent
import android.util.Log
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.read.comment.CommentDetailActivity
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckResultsActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.base.utils.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationClickListener(private val activity: SystemNotificationActivity, private val adapter: SystemNotificationListAdapter) : (Int) -> Unit {
    override fun invoke(position: Int) {
        try {
            // An out-of-range position throws here and is caught below, so nothing is opened or
            // marked.
            val notification = adapter.data[position]

            val route = notification.link
            if (!route.isNullOrBlank()) {
                // A link naming the paper-check results screen opens it directly; any other
                // non-blank link goes to openRoute with the title, or an empty string when it is
                // null, under ROUTE_TITLE.
                if (route.contains("PaperCheckResultsActivity")) {
                    activity?.startActivity(Intent(activity, PaperCheckResultsActivity::class.java))
                } else {
                    CoroutineUtils.openRoute(activity, route, Pair("ROUTE_TITLE", notification.title ?: ""))
                }
            } else if (notification.source_id != null && notification.source_type == "read_mark") {
                activity.launch {
                    UserController.readNotification(notification.id) {
                        // getOrNull guards against the list having shrunk, for example through a
                        // swipe removal, before this callback runs.
                        adapter.data.getOrNull(position)?.read = true
                        adapter.notifyItemChanged(position)
                    }
                }
            } else if (notification.source_id != null && notification.source_type == "comment") {
                activity.launch {
                    DialogUtil.showLoading(activity)
                    CommentController.queryComment(
                        notification.source_id!!,
                        {// success
                            // The notification's message_type is copied onto the loaded comment
                            // before it is passed to the detail screen.
                            it.notifyType = notification.message_type
                            //跳转到评论详情
                            CommentDetailActivity.start(activity, it)
                            DialogUtil.dismissLoading()
                        },
                        {
                            // On failure only the loading dialog is dismissed and nothing is
                            // opened.
                            DialogUtil.dismissLoading()
                        }
                    )
                }
            } else {
                if (!notification.discover_id.isNullOrBlank() && !notification.discover_type.isNullOrBlank()) {
                    DialogUtil.showLoading(activity)
                    activity.launch {
                        DiscoverController.loadBookInfoByName(notification.discover_id, notification.discover_type, {
                            DialogUtil.dismissLoading()
                        }, {
                            launch(Dispatchers.Main) {
                                DialogUtil.dismissLoading()
                                val metadata = it.metadata
                                activity.openReadFile(metadata)
                            }
                        })
                    }
                }
            }
            // This runs after whichever branch was taken, so a read_mark item is reported read a
            // second time here.
            activity.launch {
                UserController.readNotification(notification.id) {
                    adapter.data.getOrNull(position)?.read = true
                    adapter.notifyItemChanged(position)
                }
            }
        } catch (e: Throwable) {
            Log.e("pitaya", "readNotification error.")
        }
    }
}
