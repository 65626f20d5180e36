/*
 * Binds each system notification to a swipeable row. Taps on the row and on its delete view go to
 * SystemNotificationClickListener, built from this adapter and the row's holder. The swipe layout
 * id tells the base adapter which view in each row to track, and the owner sets the two position
 * callbacks.
 */
package com.mobile.shannon.pax.user.notification

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.view.setGone
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.notification.SystemNotification
import com.mobile.shannon.pax.widget.BaseSwipeRecyclerAdapter
import com.mobile.shannon.pax.widget.PaxLoadMoreView as SimpleLoadMoreView

/**
 * System notifications: title, message and time, an unread dot, swipe left to delete.
 */
class SystemNotificationListAdapter(dataSet: List<SystemNotification>) :
    BaseSwipeRecyclerAdapter<SystemNotification, BaseViewHolder>(R.layout.item_system_notification, dataSet.toMutableList()) {

    var onItemClickListener: ((position: Int) -> Unit)? = null
    var onDeleteClickListener: ((position: Int) -> Unit)? = null

    init {
        setLoadMoreView(SimpleLoadMoreView(1))
    }

    override fun getSwipeLayoutId(): Int = R.id.notification_swipe_layout

    override fun convert(holder: BaseViewHolder, item: SystemNotification) {
        holder.getView<TextView>(R.id.mTitleTv).text = item.title
        holder.getView<TextView>(R.id.mContentTv).apply {
            // A null or blank message hides the text view. Its text is still set, so a recycled
            // row never shows an old message.
            setGone(item.message.isNullOrBlank())
            text = item.message
        }
        // time is in seconds.
        holder.getView<TextView>(R.id.mTimeTv).text = TimeUtils.millis2String(item.time * 1000, "yyyy-MM-dd HH:mm")
        // The unread dot is decided again on every bind, so a recycled row never keeps a stale
        // dot.
        holder.getView<View>(R.id.mUnreadDot).setGone(item.read)
        holder.getView<SwipeLayout>(R.id.notification_swipe_layout).apply {
            showMode = SwipeLayout.ShowMode.PullOut
            // Dragging from the right edge pulls out the wrapper view.
            addDrag(SwipeLayout.DragEdge.Right, findViewById(R.id.notification_item_wrapper))
            // Registers the row's swipe state with the base adapter under its position at bind
            // time.
            bindSwipeLayout(holder.itemView, holder.layoutPosition, this)
            // The delete view and the row get the same listener class. Only the last number tells
            // them apart.
            findViewById<View>(R.id.delete).setOnClickListener(SystemNotificationClickListener(this@SystemNotificationListAdapter, holder, 0))
        }
        holder.getView<LinearLayout>(R.id.mNotificationItem).setOnClickListener(SystemNotificationClickListener(this, holder, 1))
    }
}
