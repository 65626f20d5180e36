/*
 * Uploads the images picked in the gallery dialog to the conversation's feedback id while a
 * loading dialog shows, then reloads the conversation through initData.
 */
package com.mobile.shannon.pax.user.feedback

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

class ImagesSelectedCallback(
    private val activity: FeedBackDetailActivity
) : (List<*>) -> Unit {
    override fun invoke(image: List<*>) {
        DialogUtil.showLoading(activity)
        activity.launch {
            UserController.sendFeedbackImages(activity.feedbackIdValue(), image) {
                DialogUtil.dismissLoading()
                activity.initData()
            }
        }
    }
}
