/*
 * Handles taps on the membership management screen, where each listener is bound to one fixed
 * index and onClick dispatches on it. Index 9 slides mOtherLayout by 100dp and leaves the end of
 * the slide to MembershipLayoutAnimationListener, which reads and flips activity.isAutoRefresh.
 */
package com.mobile.shannon.pax.user.setting

import android.content.Intent
import android.view.View
import android.view.animation.TranslateAnimation

import androidx.appcompat.widget.LinearLayoutCompat

import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.user.membership.MembershipUpgradeActivity
import com.mobile.shannon.pax.user.membership.PurchaseHistoryActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil

import com.mobile.shannon.base.utils.CoroutineUtils

class MembershipMenuClickListener(val activity: MembershipManagementActivity, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Indexes 1 to 4 and any other unlisted value fall to the else branch, which starts
        // MembershipUpgradeActivity with two empty strings.
        when (index) {
            0 -> activity.finish()
            5 -> activity.startActivity(Intent(activity, PurchaseHistoryActivity::class.java))
            // Both web entries choose between two addresses by whether EnvConfig.currentEnv equals
            // 1, and pass hide_share set to true.
            6 -> CoroutineUtils.openWebPage(activity, if (EnvConfig.currentEnv == 1) "https://www-test.service.example/vipV3/subscribeList" else "https://www.service.example/vipV3/subscribeList", Pair("hide_share", true))
            7 -> CoroutineUtils.openWebPage(activity, if (EnvConfig.currentEnv == 1) "http://www-test.service.example/invoice" else "https://service.example/invoice", Pair("hide_share", true))
            8 -> CoroutineUtils.openWebPage(activity, EnvConfig.getInviteUrl(), Pair("hide_share", true))
            9 -> {
                // Slides the layout up or down depending on its current state
                val offset = SizeUtils.dp2px(100.0f).toFloat()
                // When isAutoRefresh is false the layout moves up by offset, from 140dp padding to
                // where 40dp would put it; when true it moves down. The listener flips the flag,
                // so successive taps alternate.
                val inAnimation = TranslateAnimation(0f, 0f, 0f, if (!activity.isAutoRefresh) -offset else offset).apply {
                    duration = 300
                    // Keeps the layout where the slide ended until the listener swaps the
                    // translation for padding; without it, the layout would jump back first.
                    fillAfter = true
                    setAnimationListener(MembershipLayoutAnimationListener(activity))
                }
                (activity.findCachedViewById(R.id.mOtherLayout) as LinearLayoutCompat).startAnimation(inAnimation)
            }
            // pickByLanguage chooses between the two texts given for both title and message; the
            // second text is the English one.
            10 -> DialogUtil.showMessageDialog(
                activity,
                CoroutineUtils.pickByLanguage("\u4f1a\u5458\u671f\u9650\u8bf4\u660e", "Membership period"),
                CoroutineUtils.pickByLanguage(
                    "\u8d2d\u4e70\u4e86\u6807\u51c6\u7248\u548c\u4e13\u4e1a\u7248\u4e24\u79cd\u4f1a\u5458\uff0c\u60a8\u7684\u4f1a\u5458\u72b6\u6001\u5c06\u5347\u7ea7\u4e3a\u4e13\u4e1a\u7248\uff1b\n\n\u5f53\u4e13\u4e1a\u7248\u4f1a\u5458\u5230\u671f\u540e\uff0c\u60a8\u7684\u4f1a\u5458\u72b6\u6001\u4f1a\u53d8\u4e3a\u6807\u51c6\u7248\uff0c\u8fd9\u65f6\u624d\u5f00\u59cb\u4f7f\u7528\u60a8\u7684\u6807\u51c6\u7248\u4f1a\u5458\u5929\u6570\u3002",
                    "By purchasing both the Plus and Pro memberships, your membership status will be upgraded to Pro.\n\nOnce your Pro membership expires, the status will be downgraded to Plus, and that's when your Plus Membership days will start to be counted."
                )
            )
            else -> MembershipUpgradeActivity.MembershipUpgradeLauncher.start(activity, "", "")
        }
    }
}
