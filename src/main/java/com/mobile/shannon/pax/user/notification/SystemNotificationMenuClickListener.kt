/*
 * Dispatches the notification screen's menu clicks by the which index given at construction. 0
 * closes the screen, 1 opens feedback, 2 and 3 open InteractionNotificationActivity with a "type"
 * extra of "like" or "reply", and 4 opens NewFansActivity. Any other value marks everything read.
 * Branches 2 to 4 also hide their new-count badge and launch a coroutine on the activity.
 */
package com.mobile.shannon.pax.user.notification

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.user.feedback.FeedBackActivity
import com.mobile.shannon.pax.user.userpage.NewFansActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.ui.view.setGone
import kotlinx.coroutines.launch
import java.io.Serializable

class SystemNotificationMenuClickListener(private val activity: SystemNotificationActivity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (which) {
            0 -> {
                activity.finish()
            }
            1 -> {
                FeedBackActivity.start(activity)
            }
            2 -> {
                val intent = Intent(activity, InteractionNotificationActivity::class.java)
                // The extra is built as a key/value pair and stored by the value's runtime type.
                // "like" is a String, so the String branch stores it.
                val param: Pair<String, Any?> = "type" to "like"
                val value = param.second
                // Put the extra according to the runtime type of its value
                if (value != null) {
                    when (value) {
                        is String -> intent.putExtra(param.first, value)
                        is Int -> intent.putExtra(param.first, value)
                        is Long -> intent.putExtra(param.first, value)
                        is Float -> intent.putExtra(param.first, value)
                        is Double -> intent.putExtra(param.first, value)
                        is Serializable -> intent.putExtra(param.first, value)
                        is IntArray -> intent.putExtra(param.first, value)
                        is LongArray -> intent.putExtra(param.first, value)
                        else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use activity.startActivity.")
                    }
                }
                activity.startActivity(intent)
                // Hiding the badge at once clears the likes count on screen without waiting for
                // the coroutine below.
                activity.findViewById<QuickSandFontTextView>(R.id.mNewLikesCountTv).setGone(true)
                // launch runs in the activity's coroutine scope, so the click returns after
                // starting the new screen instead of waiting for run.
                activity.launch { SystemNotificationActivity.ReplysNavigationCoroutine().run() }
            }
            3 -> {
                val intent = Intent(activity, InteractionNotificationActivity::class.java)
                // This takes the same extra path as branch 2, here with "reply" as the String
                // value.
                val param: Pair<String, Any?> = "type" to "reply"
                val value = param.second
                // Put the extra according to the runtime type of its value
                if (value != null) {
                    when (value) {
                        is String -> intent.putExtra(param.first, value)
                        is Int -> intent.putExtra(param.first, value)
                        is Long -> intent.putExtra(param.first, value)
                        is Float -> intent.putExtra(param.first, value)
                        is Double -> intent.putExtra(param.first, value)
                        is Serializable -> intent.putExtra(param.first, value)
                        is IntArray -> intent.putExtra(param.first, value)
                        is LongArray -> intent.putExtra(param.first, value)
                        else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use activity.startActivity.")
                    }
                }
                activity.startActivity(intent)
                // Hides the comments badge to match the reply screen just opened.
                activity.findViewById<QuickSandFontTextView>(R.id.mNewCommentsCountTv).setGone(true)
                activity.launch { SystemNotificationActivity.LikesNavigationCoroutine().run() }
            }
            4 -> {
                // The fans screen is started without any extra.
                activity.startActivity(Intent(activity, NewFansActivity::class.java))
                activity.findViewById<QuickSandFontTextView>(R.id.mNewFansCountTv).setGone(true)
                activity.launch { SystemNotificationActivity.FansNavigationCoroutine().run() }
            }
            else -> {
                // Any which value above 4, or a negative one, lands here, and all three badges are
                // hidden before the list is updated.
                activity.findViewById<QuickSandFontTextView>(R.id.mNewLikesCountTv).setGone(true)
                activity.findViewById<QuickSandFontTextView>(R.id.mNewFansCountTv).setGone(true)
                activity.findViewById<QuickSandFontTextView>(R.id.mNewCommentsCountTv).setGone(true)
                // Only rows already loaded are marked, and if no adapter exists yet this does
                // nothing.
                activity.listAdapter?.apply {
                    data.forEach {
                        it.read = true
                    }
                    // One full refresh after the loop redraws every row with its new read state.
                    notifyDataSetChanged()
                }
                // The local flags change first, so the list shows as read without waiting for the
                // coroutine.
                activity.launch { SystemNotificationActivity.MarkAllReadCoroutine().run() }
            }
        }
    }
}
