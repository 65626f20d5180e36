/*
 * Handles clicks on the feedback detail screen by actionId: 0 closes the screen, 1 sends a
 * comment, and any other value opens the image picker.
 */
package com.mobile.shannon.pax.user.feedback

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import kotlinx.coroutines.launch

class FeedBackDetailClickListener constructor(private val activity: FeedBackDetailActivity, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                activity.finish()
            }
            1 -> {
                val message = activity.findViewById<QuickSandFontEditText>(R.id.mCommentEt).text.toString().trim()
                if (message.isNotBlank()) {
                    // The field is cleared before the send coroutine starts on the activity's
                    // scope, and blank or whitespace-only input sends nothing.
                    activity.findViewById<QuickSandFontEditText>(R.id.mCommentEt).setText("")
                    activity.launch {
                        SendMessageCoroutine(activity, message)
                    }
                }
            }
            else -> {
                // Picked images are passed to ImagesSelectedCallback.
                AppFunctionHelper.pickImages(activity, ImagesSelectedCallback(activity))
            }
        }
    }
}
