/*
 * Callable that starts an essay check of the text s on the writing-polish screen. It marks the
 * activity as polishing, drops focus and the keyboard, and shows a progress bar over a white
 * cover. It then launches the request in the activity's scope and returns that Job.
 */
package com.mobile.shannon.pax.study.writingpolish

import com.mobile.shannon.pax.entity.algo.WritingPolishResponse
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.android.synthetic.main.activity_writing_polish.*

class PolishRequestAction(private val activity : WritingPolishActivity, private val s: String) : () -> Job {
    override fun invoke(): Job {
        activity.isPolishing = true
        activity.mInputEt.clearFocus()
        activity.mProgressBar.setVisible(true)
        activity.mWhiteCoverView.setVisible(true)
        KeyboardUtils.hideSoftInput(activity.mInputEt)
        return activity.launch {
            AlgoApiRepository.requestEssayCheck(s, {
                // A response of any other type reaches showResult as null through the safe cast.
                activity.showResult(it as? WritingPolishResponse)
            }, {
                // This second callback clears the busy state and overlays, then refreshes the
                // usage count.
                activity.isPolishing = false
                activity.mWhiteCoverView.setGone(true)
                activity.mProgressBar.setGone(true)
                activity.updateTimes()
            })
        }
    }
}
