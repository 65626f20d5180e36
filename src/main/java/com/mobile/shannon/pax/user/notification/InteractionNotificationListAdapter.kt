/*
 * Binds SystemNotification rows into a swipe-to-delete list of likes or replies. For each row,
 * convert sets an avatar and name that open the user page. It shows the notification's title, or
 * builds one from interactionType and source_type. It hides the comment, source and discover title
 * when they are blank, formats the time and colors it by read state. A right-edge drag pulls out a
 * delete button. The delete button and row taps go through NotificationRowClickForwarder with
 * codes 0 and 1. interactionType is read on every bind, so rows bound before it is set use the
 * empty-type text and the comment icon.
 */
package com.mobile.shannon.pax.user.notification

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.notification.SystemNotification
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.BaseSwipeRecyclerAdapter
import com.mobile.shannon.pax.widget.PaxLoadMoreView as SimpleLoadMoreView
import app.util.getAttrColor

class InteractionNotificationListAdapter(dataSet: MutableList<SystemNotification>) : BaseSwipeRecyclerAdapter<SystemNotification, BaseViewHolder>(R.layout.item_interaciton_notification, dataSet) {

    /**
     * Position-based callbacks for row taps and deletes. They stay null until the owner assigns
     * them.
     */
    var itemClickListener: ((position: Int) -> Unit)? = null
    var deleteListener: ((position: Int) -> Unit)? = null
    var interactionType: String = ""

    init {
        // Uses PaxLoadMoreView, imported under the alias SimpleLoadMoreView, as the load-more
        // footer.
        setLoadMoreView(SimpleLoadMoreView(1))
    }

    /**
     * Tells the base adapter which view in each row is the swipe layout. It must match the id
     * bound at the end of convert.
     */
    override fun getSwipeLayoutId(): Int {
        return R.id.notification_swipe_layout
    }

    override fun convert(holder: BaseViewHolder, item: SystemNotification) {
        holder.getView<ImageView>(R.id.mUserIconIv).apply {
            loadImageWithGlide(R.drawable.ic_default_head_icon, item.figure_url)
            setOnClickListener {
                // Only open the user page for a valid user id
                val uid = item.uid
                // A null or non-positive uid makes the avatar tap do nothing.
                if (uid != null && uid > 0L) {
                    UserActivity.start(mContext, uid)
                }
            }
        }
        holder.getView<TextView>(R.id.mUserNameTv).apply {
            // The name view is hidden when the username is null or blank, but its text and click
            // handler are still set.
            setGone(item.username.isNullOrBlank())
            text = item.username
            setOnClickListener {
                UserActivity.start(mContext, item.uid)
            }
        }
        // A non-blank title from the notification takes precedence. Otherwise, for example, type
        // "like" in English with source_type "read_mark" gives "liked your thought", and any other
        // source_type, null included, gives "liked your comment". An unknown type gives empty
        // text.
        holder.getView<TextView>(R.id.mInteractionTv).text = if (!item.title.isNullOrBlank()) {
            item.title
        } else {
            when (interactionType) {
                "like" -> {
                    if (isChinese()) {
                        "赞了您的" + if (item.source_type != "read_mark") "评论" else "想法"
                    } else {
                        "liked your " + if (item.source_type != "read_mark") "comment" else "thought"
                    }
                }
                "reply" -> {
                    if (isChinese()) {
                        "回复了您的" + if (item.source_type != "read_mark") "评论" else "想法"
                    } else {
                        "replied your " + if (item.source_type != "read_mark") "comment" else "thought"
                    }
                }
                else -> ""
            }
        }
        // Every type except "like", including the empty default, gets the comment icon.
        holder.getView<ImageView>(R.id.mInteractionIv).setImageResource(if (interactionType == "like") R.drawable.ic_like_pink else R.drawable.ic_comment1)
        holder.getView<TextView>(R.id.mCommentTv).apply {
            // Hidden both for blank messages and for messages whose message_type is "like".
            setGone(item.message.isNullOrBlank() || item.message_type == "like")
            text = item.message
        }
        holder.getView<TextView>(R.id.mSourceTv).apply {
            setGone(item.source_content.isNullOrBlank())
            text = item.source_content
        }
        holder.getView<TextView>(R.id.mSourceDiscoverTitleTv).apply {
            setGone(item.discover_title.isNullOrBlank())
            // The title is wrapped in Chinese book-title brackets, and the view is shown only when
            // the title is non-blank.
            text = "《" + item.discover_title + "》"
        }
        holder.getView<TextView>(R.id.mTimeTv).apply {
            // time is taken as seconds and multiplied by 1000 into milliseconds for formatting. A
            // null time shows empty text.
            text = item.time?.let { timestamp ->
                TimeUtils.millis2String(timestamp * 1000, "yyyy-MM-dd HH:mm")
            } ?: ""
            // Read rows use the lighter text color, so unread rows stand out.
            setTextColor(
                if (item.read) {
                    mContext.getAttrColor(R.attr.mainTextColorLight)
                } else {
                    mContext.getAttrColor(R.attr.mainTextColor)
                }
            )
        }
        holder.getView<SwipeLayout>(R.id.notification_swipe_layout).apply {
            this.showMode = SwipeLayout.ShowMode.PullOut
            this.addDrag(SwipeLayout.DragEdge.Right, this.findViewById(R.id.notification_item_wrapper))
            bindSwipeLayout(holder.itemView, holder.layoutPosition, this)
            // Code 0 forwards the delete button, and code 1 below forwards a tap on the whole row.
            findViewById<View>(R.id.delete).setOnClickListener(NotificationRowClickForwarder(this@InteractionNotificationListAdapter, holder, 0))
        }
        holder.getView<LinearLayout>(R.id.mNotificationItem).setOnClickListener(NotificationRowClickForwarder(this@InteractionNotificationListAdapter, holder, 1))
    }

    companion object {
        /** The avatar opens the user page, only for a valid user id. */
        fun openUserFromIcon(item: SystemNotification, adapter: InteractionNotificationListAdapter) {
            val uid = item.uid
            if (uid != null && uid > 0L) {
                UserActivity.start(adapter.mContext, uid)
            }
        }

        /**
         * Passes uid to UserActivity.start as it is, without the positive-id check used by
         * openUserFromIcon.
         */
        fun openUserFromName(item: SystemNotification, adapter: InteractionNotificationListAdapter) {
            UserActivity.start(adapter.mContext, item.uid)
        }
    }
}
