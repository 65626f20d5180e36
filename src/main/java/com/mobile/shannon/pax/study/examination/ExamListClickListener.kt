/*
 * Handles clicks on the exam list screen by a fixed action code. Code 0 opens a chooser between
 * descending and ascending time sort, preselected from activity.sortOrder, and hands the choice to
 * SortTypeSelectListener. Any other value offers to remove all completion tags. That happens only
 * when tagCount is positive, through a confirm dialog whose confirm action is ResetListener and
 * whose other action is EmptyCallback.
 */
package com.mobile.shannon.pax.study.examination

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.util.dialog.DialogUtil

class ExamListClickListener(val activity: ExamListActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // For example, sortOrder "time_asc" preselects the time_asc label. Any other
                // unknown key preselects default_text, which is not one of the two offered
                // options.
                DiscoverHelper.showTypeChooser(
                    activity, null, arrayListOf(
                        activity.getString(R.string.time_desc), activity.getString(R.string.time_asc)
                    ), when (activity.sortOrder) {
                        "time_desc" -> activity.getString(R.string.time_desc)
                        "time_asc" -> activity.getString(R.string.time_asc)
                        else -> activity.getString(R.string.default_text)
                    }, p = ExamListActivity.SortTypeSelectListener(activity)
                )
            }
            else -> {
                // A count of zero or below means there is nothing to remove, so only a toast
                // appears and no dialog.
                if (activity.tagCount <= 0) {
                    ToastUtil.showToast(activity.getString(R.string.reset_exam_tag_hint), true)
                } else {
                    DialogUtil.showConfirmDialogDefaults(
                        activity,
                        activity.getString(R.string.remove_all_complete_tags),
                        activity.getString(R.string.confirm_remove_complete_tags_hint),
                        activity.getString(R.string.confirm),
                        ExamListActivity.EmptyCallback,
                        ExamListActivity.ResetListener(activity)
                    )
                }
            }
        }
    }

}
