/*
 * Binds one row per user in a follower list, showing name, avatar and a follow button whose look
 * comes from the row's status code, and hides the button on the signed-in user's own row. Clicking
 * the avatar opens that user's page. Clicking the button updates the status and the button right
 * away and starts the subscribe or unsubscribe request in the background. The
 * `SubscribeChangeEvent` posted on each click is what `FansAndSubscribesActivity` listens to in
 * order to change its tab counts.
 */
package com.mobile.shannon.pax.user.userpage

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.SubscribeChangeEvent
import com.mobile.shannon.pax.entity.user.SimpleUserItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class FansAdapter(dataSet: List<SimpleUserItem>) :
    BaseQuickAdapter<SimpleUserItem, BaseViewHolder>(R.layout.item_fans_list, dataSet) {

    /**
     * A null item leaves the row's views as they were, so nothing in the row is changed or wired
     * up.
     */
    override fun convert(helper: BaseViewHolder, item: SimpleUserItem?) {
        if (item != null) {
            helper.setText(R.id.mUserNameTv, item.username)

            // 头像
            helper.getView<ImageView>(R.id.mIconIv).apply {
                loadImageWithGlide(this, R.drawable.ic_default_head_icon, item.figure_url)
                // The listener captures this row's item, so a recycled view is rebound with the
                // new user on each `convert` call.
                setOnClickListener { openUserPage(this@FansAdapter, item) }
            }

            // 关注按钮
            updateSubscribeButton(item.status, helper.getView(R.id.mSubscribeBtn), helper.getView(R.id.mSubscribeIv), helper.getView(R.id.mSubscribeTv))
            helper.getView<ViewGroup>(R.id.mSubscribeBtn).apply {
                // Hidden on the row whose uid equals the signed-in user's id, so nobody is offered
                // a button to follow themselves.
                setGone(this, item.uid == UserController.userInfo?.id)
                setOnClickListener {
                    onSubscribeClick(item, this@FansAdapter, helper)
                }
            }
        }
    }

    /**
     * Maps the status code to the button style: 0 gives "subscribe" and 3 gives
     * "return_subscribe", both with the login-style background and a white plus icon. 1 gives
     * "subscribed" and 2 gives "mutual_subscribed", both gray. Any other code leaves the three
     * views unchanged, which can leave a recycled row showing an earlier row's state.
     */
    fun updateSubscribeButton(status: Int, mSubscribeBtn: View, mSubscribeIv: ImageView, mSubscribeTv: TextView) {
        when (status) {
            1 -> {
                mSubscribeBtn.background = ContextCompat.getDrawable(mContext, R.drawable.selector_gray_btn)
                mSubscribeIv.setImageResource(R.drawable.ic_yes_gray)
                mSubscribeTv.text = mContext.getString(R.string.subscribed)
                mSubscribeTv.setTextColor(ContextCompat.getColor(mContext, R.color.gray_97))
            }
            2 -> {
                mSubscribeBtn.background = ContextCompat.getDrawable(mContext, R.drawable.selector_gray_btn)
                mSubscribeIv.setImageResource(R.drawable.ic_arrow_left_right_gray)
                mSubscribeTv.text = mContext.getString(R.string.mutual_subscribed)
                mSubscribeTv.setTextColor(ContextCompat.getColor(mContext, R.color.gray_97))
            }
            3 -> {
                mSubscribeBtn.background = ContextCompat.getDrawable(mContext, R.drawable.selector_login_btn)
                mSubscribeIv.setImageResource(R.drawable.ic_plus_white)
                mSubscribeTv.text = mContext.getString(R.string.return_subscribe)
                mSubscribeTv.setTextColor(Color.WHITE)
            }
            0 -> {
                mSubscribeBtn.background = ContextCompat.getDrawable(mContext, R.drawable.selector_login_btn)
                mSubscribeIv.setImageResource(R.drawable.ic_plus_white)
                mSubscribeTv.text = mContext.getString(R.string.subscribe)
                mSubscribeTv.setTextColor(Color.WHITE)
            }
        }
    }

    companion object {

        private fun openUserPage(adapter: FansAdapter, item: SimpleUserItem) {
            UserActivity.Starter.start(adapter.mContext, item.uid)
        }

        /**
         * Changes status as follows: 0 or 3 become 1, 1 becomes 0, and 2 becomes 3. The network
         * call is only launched when the adapter's context is a `CoroutineScope`. The status,
         * button, toast and event are all updated right away and do not wait for the call or check
         * whether it worked. Any other status does nothing.
         */
        fun onSubscribeClick(item: SimpleUserItem, adapter: FansAdapter, helper: BaseViewHolder) {
            when (item.status) {
                0, 3 -> {
                    (adapter.mContext as? CoroutineScope)?.launch {
                        UserController.subscribeUser(item.uid)
                    }
                    // Writing to the item itself keeps the new state when the row is scrolled away
                    // and bound again.
                    item.status = 1
                    adapter.updateSubscribeButton(item.status, helper.getView(R.id.mSubscribeBtn),
                        helper.getView(R.id.mSubscribeIv), helper.getView(R.id.mSubscribeTv))
                    ToastUtil.showToast(adapter.mContext.getString(R.string.subscribed), false)
                    // The "add" or "cancel" type together with the target uid is what
                    // `FansAndSubscribesActivity.onReceiveSubscribeChangeEvent` uses to pick which
                    // count to change.
                    EventBus.getDefault().post(SubscribeChangeEvent("add", item.uid))
                }
                1 -> {
                    (adapter.mContext as? CoroutineScope)?.launch {
                        UserController.cancelSubscribeUser(item.uid)
                    }
                    item.status = 0
                    adapter.updateSubscribeButton(item.status, helper.getView(R.id.mSubscribeBtn),
                        helper.getView(R.id.mSubscribeIv), helper.getView(R.id.mSubscribeTv))
                    ToastUtil.showToast(adapter.mContext.getString(R.string.subscribe_cancelled), false)
                    EventBus.getDefault().post(SubscribeChangeEvent("cancel", item.uid))
                }
                // Cancelling from mutual (2) moves to 3, since the other user still follows.
                2 -> {
                    (adapter.mContext as? CoroutineScope)?.launch {
                        UserController.cancelSubscribeUser(item.uid)
                    }
                    item.status = 3
                    adapter.updateSubscribeButton(item.status, helper.getView(R.id.mSubscribeBtn),
                        helper.getView(R.id.mSubscribeIv), helper.getView(R.id.mSubscribeTv))
                    ToastUtil.showToast(adapter.mContext.getString(R.string.subscribe_cancelled), false)
                    EventBus.getDefault().post(SubscribeChangeEvent("cancel", item.uid))
                }
            }
        }
    }
}
