/*
 * Runs on every edit of the question text. It re-enables the send button and turns it pink,
 * undoing the grey disabled state that AskQuestionClickListener sets after a submit. It shows the
 * count as, for example, "205/200", and toasts a warning when the length exceeds 200, without
 * trimming or blocking the input.
 */
package com.mobile.shannon.pax.discover.qa

import android.text.Editable
import androidx.core.content.ContextCompat
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class AskQuestionTextChangedListener(private val activity: AskQuestionActivity) : (Editable) -> Unit {
    override fun invoke(text: Editable) {
        activity.findViewById<QuickSandFontTextView>(R.id.mSendBtn).let {
            it.isEnabled = true
            it.setTextColor(ContextCompat.getColor(activity, R.color.pitaya_pink))
        }
        val textCount = text.length
        activity.findViewById<QuickSandFontTextView>(R.id.mTextCountTv).text = "$textCount/200"
        if (textCount > 200) {
            ToastUtil.showToast(if (isChinese()) {
                "提问字数不能多于200字"
            } else {
                "The length of the question must not exceed 200 characters"
            }, false)
        }
    }
}
