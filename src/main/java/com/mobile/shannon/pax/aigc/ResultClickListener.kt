/*
 * Click action for one generated result, chosen by a code fixed at construction.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.entity.algo.NlpResult

class ResultClickListener(private val activity: AIGenerateActivity, private val result: NlpResult, private val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Code 0 copies the result text to the clipboard; any other code opens writing prefilled
        // with that text.
        when (actionType) {
            0 -> run {
                AppFunctionHelper.copyToClipboard(activity, result.result_text.toString())
            }
            else -> activity.gotoWritingWithText(result.result_text)
        }
    }
}
