/*
 * Loads one page of interaction notifications for the intent's type into the activity's list. run
 * requests ten items at offset pageNumber * 10. The callback advances pageNumber and stops the
 * spinner. On the first response it builds the adapter, and on later ones it appends to it. Each
 * call's offset therefore depends on how many responses came before.
 */
package com.mobile.shannon.pax.user.notification

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.notification.SystemNotification

class InteractionQueryContentJob(private val activity: InteractionNotificationActivity) {
    /**
     * Example: with pageNumber 2 the request asks for 10 items starting at offset 20.
     */
    suspend fun run() {
        val type by activity.intentTypeLazy
        // Pages hold ten items each
        UserController.fetchAvailableWordCount(
            type,
            activity.pageNumber * 10,
            10,
            InteractionQueryContentCallback(activity)
        )
    }

    class InteractionQueryContentCallback(private val activity: InteractionNotificationActivity) : Function1<List<SystemNotification>, Unit> {
        override fun invoke(items: List<SystemNotification>) {
            activity.apply {
                // This is incremented first, even when the batch is empty, so the next run asks
                // for the following offset.
                pageNumber++
                findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false

                val adapter = listAdapter
                val emptyView by emptyViewLazy
                // The first response creates and attaches the adapter, and later ones reuse it, so
                // every page lands in one list.
                if (adapter == null) {
                    listAdapter = InteractionNotificationListAdapter(items.toMutableList()).apply {
                        setEmptyView(emptyView)
                        interactionType = intentTypeLazy.value
                        setOnLoadMoreListener(InteractionNotificationListener(activity), findViewById(R.id.mContentList))
                        deleteListener = NotificationItemClickListener(activity, this)
                        itemClickListener = RemoveNotificationClickListener(activity, this)
                    }
                    findViewById<RecyclerView>(R.id.mContentList).adapter = listAdapter
                } else {
                    adapter.data.addAll(items)
                    adapter.notifyDataSetChanged()
                }

                listAdapter!!.apply {
                    loadMoreComplete()
                    // An empty batch ends load-more.
                    if (items.isEmpty()) loadMoreEnd(true)
                    // Visibility follows the whole list, not this batch, so an empty later page
                    // keeps the earlier rows showing.
                    if (data.size == 0) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        emptyView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
