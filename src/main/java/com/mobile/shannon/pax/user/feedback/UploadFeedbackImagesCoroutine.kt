/*
 * Turns the non-blank picked paths into files and passes them, with the activity's feedback id, to
 * UserController.uploadLearnRecords. Its callback hides the loading dialog and reloads the screen.
 * Null paths pass an empty list.
 */
package com.mobile.shannon.pax.user.feedback

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import java.io.File

internal suspend fun UploadFeedbackImagesCoroutine(activity: FeedBackDetailActivity, paths: List<String>?) {
    val feedbackId = activity.feedbackId
    val fileList = ArrayList<File>()
    paths?.forEach {
        if (!it.isNullOrBlank()) {
            fileList.add(File(it))
        }
    }
    UserController.uploadLearnRecords(feedbackId, ArrayList<Any?>(fileList)) {
        DialogUtil.dismissLoading()
        activity.initData()
    }
}
