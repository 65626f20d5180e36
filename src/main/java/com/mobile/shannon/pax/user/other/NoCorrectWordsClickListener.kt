/*
 * Handles the two buttons of NoCorrectWordsActivity. Type DEFAULT_INDEX closes the screen. Any
 * other type sends the edited text to WordBookController.removeNoCorrectWord in a coroutine on the
 * activity.
 */
package com.mobile.shannon.pax.user.other

import android.view.View

import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController

import kotlinx.android.synthetic.main.activity_no_correct_words.*
import kotlinx.coroutines.launch

class NoCorrectWordsClickListener(private val activity: NoCorrectWordsActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            NoCorrectWordsActivity.DEFAULT_INDEX -> activity.finish()
            else -> activity.launch {
                WordBookController.removeNoCorrectWord(activity.mContentEt.text.toString()) {
                    // On success, submit stays disabled until the next edit re-enables it, and
                    // focus and the keyboard are dropped before the toast.
                    activity.mSubmitBtn.isEnabled = false
                    activity.mContentEt.clearFocus()
                    KeyboardUtils.hideSoftInput(activity.mContentEt)
                    ToastUtil.showToast(activity.getString(R.string.set_success), false)
                }
            }
        }
    }
}
