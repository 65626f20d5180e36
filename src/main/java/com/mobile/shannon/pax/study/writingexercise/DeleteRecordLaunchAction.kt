/*
 * Runs as a no-argument callback that starts a coroutine on the activity and sends StudyController
 * the id of the adapter row at the stored position.
 */
package com.mobile.shannon.pax.study.writingexercise

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import kotlinx.coroutines.launch

class DeleteRecordLaunchAction(private val activity: WritingExerciseHistoryActivity, private val adapter: WritingExerciseHistoryAdapter, private val position: Int) : () -> Unit {
    override fun invoke() {
        activity.launch {
            // The position is looked up in adapter.data when invoked, and the callback toasts
            // success and reruns initData.
            StudyController.fetchWritingExerciseDetail(adapter.data[position].id) {
                ToastUtil.showToast(activity.getString(R.string.action_success), false)
                activity.initData()
            }
        }
    }
}
