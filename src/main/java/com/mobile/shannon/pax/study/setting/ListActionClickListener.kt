/*
 * Maps actionId to a click on LearningTargetListActivity: 0 finishes it, 1 opens
 * LearningTargetSettingActivity, 2 calls clearSchedule with null, and any other id passes the
 * set_remind_time string.
 */
package com.mobile.shannon.pax.study.setting

import android.content.Intent
import android.view.View

import com.mobile.shannon.pax.R

internal class ListActionClickListener(
    private val activity: LearningTargetListActivity,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> activity.finish()
            1 -> activity.startActivity(Intent(activity, LearningTargetSettingActivity::class.java))
            2 -> activity.clearSchedule(null)
            else -> activity.clearSchedule(activity.getString(R.string.set_remind_time))
        }
    }
}
