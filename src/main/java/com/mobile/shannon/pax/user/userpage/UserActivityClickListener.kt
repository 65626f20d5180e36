/*
 * Handles clicks on the user page, using one instance for each action code. Codes 0 to 4 close the
 * page, open the avatar, show the settings chooser, or open the subscription or fan list. Any
 * other code acts as the subscribe button. The subscribe button reads mUserInfo's followStatus,
 * starts the matching coroutine on the activity, and at once shows a toast and posts a
 * SubscribeChangeEvent.
 */
package com.mobile.shannon.pax.user.userpage

import android.content.Intent
import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.PhotoBrowseActivity
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.event.SubscribeChangeEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.launch

/**
 * 用户界面触发的点击侦听器
 *
 * @param action 动作代码
 */
class UserActivityClickListener(val activity: UserActivity, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // 返回
            0 -> activity.finish()

            // 点击大头像
            1 -> {
                // The avatar viewer opens only when userInfo is present and its figureUrl is not
                // blank.
                if (!activity.userInfo?.figureUrl.isNullOrBlank()) {
                    val figureUrl = activity.userInfo?.figureUrl
                    if (!figureUrl.isNullOrBlank()) {
                        val intent = Intent(activity, PhotoBrowseActivity::class.java)
                        intent.putExtra("PHOTO_URL", figureUrl)
                        // The viewer gets the URL, and DISABLE_MENU is set to false.
                        intent.putExtra("DISABLE_MENU", false)
                        activity.startActivity(intent)
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }
            }

            // 更多设置
            2 -> {
                // The chooser lists "edit data" first and "privacy setting" second, and
                // SettingsItemClickListener handles the choice.
                DiscoverHelper.showTypeChooser(
                    activity = activity,
                    typeList = listOf(
                        activity.getString(R.string.edit_data),
                        activity.getString(R.string.privacy_setting)
                    ),
                    p = UserActivity.SettingsItemClickListener(activity)
                )
            }

            // 订阅列表
            3 -> {
                // If userInfo is null, the privacy check fails, so the list opens anyway. In that
                // case the counts passed below are null.
                if (activity.userInfo?.isFollowsPrivateToMe() == true) {
                    ToastUtil.showToast(activity.getString(R.string.private_show_setting_hint), false)
                } else {
                    // Opens the list on the subscriptions tab, passing the user id and both
                    // counts.
                    FansAndSubscribesActivity.Starter.start(
                        activity,
                        activity.mUid,
                        activity.userInfo?.followCount,
                        activity.userInfo?.fansCount,
                        "subscribes"
                    )
                }
            }

            // 粉丝列表
            4 -> {
                if (activity.userInfo?.isFollowsPrivateToMe() == true) {
                    ToastUtil.showToast(activity.getString(R.string.private_show_setting_hint), false)
                } else {
                    // Opens the same list on the fans tab, with the same arguments as the
                    // subscriptions case.
                    FansAndSubscribesActivity.Starter.start(
                        activity,
                        activity.mUid,
                        activity.userInfo?.followCount,
                        activity.userInfo?.fansCount,
                        "fans"
                    )
                }
            }

            // 订阅按钮组件
            else -> {
                // This branch reads mUserInfo, not userInfo. If mUserInfo is null, the click does
                // nothing.
                activity.mUserInfo?.apply {
                    // Status 0 or 3 subscribes, 1 unsubscribes, and 2 cancels through a different
                    // call. Any other value does nothing.
                    when (followStatus) {
                        // 订阅
                        0, 3 -> {
                            // The toast and the "add" event are sent right after the coroutine
                            // starts. They do not wait for the result of followUser.
                            activity.launch { activity.followUser() }
                            ToastUtil.showToast(activity.getString(R.string.subscribed), false)
                            EventBus.getDefault().post(SubscribeChangeEvent("add", activity.mUid))
                        }
                        // 取消订阅
                        1 -> {
                            // The "cancel" event is posted before unfollowUser finishes.
                            activity.launch { activity.unfollowUser() }
                            ToastUtil.showToast(activity.getString(R.string.subscribe_cancelled), false)
                            EventBus.getDefault().post(SubscribeChangeEvent("cancel", activity.mUid))
                        }
                        // 取消订阅
                        2 -> {
                            // Status 2 calls cancelFollowUser instead of unfollowUser, but shows
                            // the same toast and posts the same "cancel" event.
                            activity.launch { activity.cancelFollowUser() }
                            ToastUtil.showToast(activity.getString(R.string.subscribe_cancelled), false)
                            EventBus.getDefault().post(SubscribeChangeEvent("cancel", activity.mUid))
                        }
                    }
                }
            }
        }
    }
}
