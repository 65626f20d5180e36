/*
 * Error callback for a message translation request: clears the message's requesting flag, shows
 * the error as a toast, and hides the progress bar and the completed marker.
 */
package com.mobile.shannon.pax.chat

import android.view.View
import android.widget.ProgressBar
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.entity.algo.ChatRobotMessage
import app.ui.view.setGone

internal class TranslateErrorLambda(
    private val item: ChatRobotMessage,
    private val progressBar: ProgressBar?,
    private val tvTranslateComplete: View?
) : (String?) -> Unit {
    override fun invoke(errMsg: String?) {
        item.is_requesting_translation = false
        ToastUtil.showToast(errMsg, false)
        progressBar?.setGone(true)
        tvTranslateComplete?.setGone(true)
    }
}
