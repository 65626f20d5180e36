/*
 * Routes a click to the owning FeedBackActivity: action 0 finishes it, and any other action
 * launches submitFeedback on the activity only when checkInput passes.
 */
package com.mobile.shannon.pax.user.feedback

import android.view.View
import kotlinx.coroutines.launch

class FeedBackClickListener(val activity: FeedBackActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 0 closes the page, any other action submits the feedback
        when (action) {
            0 ->
                activity.finish()

            else ->
                activity.apply {
                    if (checkInput()) {
                        launch { submitFeedback() }
                    }
                }
        }
    }
}
