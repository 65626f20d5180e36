/*
 * Completes the slide started from the membership menu by replacing the kept translation of
 * mOtherLayout with a real top padding and flipping activity.isAutoRefresh, which records which of
 * the two positions the layout is in.
 */
package com.mobile.shannon.pax.user.setting

import android.view.animation.Animation

import androidx.appcompat.widget.LinearLayoutCompat

import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.R

class MembershipLayoutAnimationListener(val activity: MembershipManagementActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    /**
     * Example: with isAutoRefresh false, the layout sat at 140dp padding and slid up 100dp, so the
     * else branch sets 40dp, the same spot. Clearing first stops the fillAfter offset from adding
     * to the new padding.
     */
    override fun onAnimationEnd(animation: Animation?) {
        // Flips the state and moves the layout to the matching top padding
        activity.isAutoRefresh = if (activity.isAutoRefresh) {
            (activity.findCachedViewById(R.id.mOtherLayout) as LinearLayoutCompat).clearAnimation()
            (activity.findCachedViewById(R.id.mOtherLayout) as LinearLayoutCompat).setPadding(0, SizeUtils.dp2px(140.0f), 0, 0)
            false
        } else {
            (activity.findCachedViewById(R.id.mOtherLayout) as LinearLayoutCompat).clearAnimation()
            (activity.findCachedViewById(R.id.mOtherLayout) as LinearLayoutCompat).setPadding(0, SizeUtils.dp2px(40.0f), 0, 0)
            true
        }

    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
