/*
 * Bookmarks one whole list row: pair.first is the row's list position and pair.second its text,
 * which is marked from index 0 to its full length with no note of its own. On success it shows a
 * toast and posts a create/bookmark ReadMarkListUpdateEvent carrying the new markId.
 * NewsReadActivity handles that event by refreshing the mark clauses and opening the bookmark
 * page.
 */
package com.mobile.shannon.pax.read.newsread

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import org.greenrobot.eventbus.EventBus

class AddBookmarkTask(private val activity: NewsReadActivity, private val pair: Pair<Int, String>) {
     suspend fun run() {
         ReadController.createReadMark(
        readId = activity.readId,
        readType = activity.readType,
        markContent = null,
        originContent = pair.second,
        listPosition = pair.first,
        startIndex = 0,
        endIndex = pair.second.length,
        readTitle = activity.readTitle,
        markType = "bookmark"
    ) {
        ToastUtil.instance.showToast(activity.getString(R.string.add_success), false)
        EventBus.getDefault().post(
            ReadMarkListUpdateEvent(
                "create",
                "bookmark",
                it.markId
            )
        )
    }
     }
}
