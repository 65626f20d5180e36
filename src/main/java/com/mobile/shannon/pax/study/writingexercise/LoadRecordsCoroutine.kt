/*
 * Asks StudyController for writing-exercise statistics on the history activity and, in the
 * callback, toasts success and reruns initData to reload.
 */
package com.mobile.shannon.pax.study.writingexercise

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController

suspend fun WritingExerciseHistoryActivity.loadRecords() {
    StudyController.fetchWritingExerciseStatistics {
        ToastUtil.showToast(getString(R.string.action_success), false)
        initData()
    }
}
