package com.mobile.shannon.pax.study.translationexercise

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController

// Sends the request, shows a success toast and reloads the list
suspend fun TranslationExerciseHistoryActivity.clearHistory() {
    // The list is reloaded after the toast so it shows the cleared history.
    StudyController.clearTranslationExerciseHistory {
        ToastUtil.showToast(getString(R.string.action_success), false)
        initData()
    }
}
