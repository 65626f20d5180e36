/*
 * Text-change callback for one condition input in the AI generation list. On each edit it clears
 * that row's error highlight, enforces the condition's character limit, updates the counter label
 * and stores the capped text as the condition's result.
 */
package com.mobile.shannon.pax.aigc

import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import app.util.getString as stringOf
import app.ui.view.TextChangedListenerHolder
import app.ui.view.setGone

class AIGenerateInputWatcher(
    private val adapter: AIGenerateAdapter,
    private val position: Int,
    private val thisApply: EditText,
    private val requiredTv: TextView,
    private val condition: ConditionData,
    private val addTextChangedListener: TextChangedListenerHolder,
    private val editText: EditText,
    private val limitTv: TextView,
) : (Editable) -> Unit {
    override fun invoke(text: Editable) {
        // The adapter marks at most one row as in error by its position, and -1 means none, so the
        // highlight is cleared only for that row.
        if (adapter.errorPosition == position) {
            adapter.errorPosition = -1
            thisApply.background =
                ContextCompat.getDrawable(
                    thisApply.context,
                    R.drawable.shape_gray_stroke_white_bg_radius_8
                )
            requiredTv.setGone(true)
        }
        // Over the limit, the text is cut back to inputLimit characters and the cursor is placed
        // at its end.
        if (text.length > condition.inputLimit) {
            ToastUtil.showToast(
                stringOf(R.string.input_limit_reached, addTextChangedListener),
                false
            )
            editText.setText(text.toString().substring(0, condition.inputLimit))
            editText.setSelection(condition.inputLimit)
        }
        // The counter caps at the limit; for example, with a limit of 200 and 205 characters typed
        // it shows "200/200".
        limitTv.text = "${if (text.length > condition.inputLimit) condition.inputLimit else text.length}/${condition.inputLimit}"
        // The stored result is never longer than the limit, even though this call still sees the
        // untruncated text.
        condition.result = text.toString().take(condition.inputLimit)
    }
}
