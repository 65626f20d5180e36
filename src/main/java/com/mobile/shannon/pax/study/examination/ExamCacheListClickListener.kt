/*
 * Routes clicks on the cache list screen by the action code fixed at construction. Code 0 closes
 * the activity and 1 toggles the list style. Any other value opens a delete-all confirmation
 * dialog whose confirm action is ExamCacheListActivity.DataLoader.
 */
package com.mobile.shannon.pax.study.examination

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil

class ExamCacheListClickListener(val activity: ExamCacheListActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> activity.finish()
            1 -> {
                // Any style other than 0 is switched back to 0, so the toggle only ever sets 0 or
                // 1.
                if (activity.listStyle == 0) {
                    activity.changeListStyle(1)
                } else {
                    activity.changeListStyle(0)
                }
            }
            else -> DialogUtil.showConfirmDialogDefaults(activity,
                activity.getString(R.string.delete_all),
                activity.getString(R.string.delete_all_local_exam_hint),
                activity.getString(R.string.confirm),
                null,
                ExamCacheListActivity.DataLoader(activity))
        }
    }

}
