/*
 * Handles the two buttons of the ask-question screen: mode 0 closes the activity, and any other
 * mode checks the typed question and submits it. The checks run in order: blank text, then more
 * than 200 characters. If the text has neither an ASCII nor a full-width question mark, trailing
 * spaces and symbols are stripped and "?" is appended. The result must then be at least 10
 * characters. Only when every check passes does it launch the activity's submitQuestionCoroutine
 * and grey out and disable the send button, which AskQuestionTextChangedListener re-enables on the
 * next edit.
 */
package com.mobile.shannon.pax.discover.qa

import android.view.View
import androidx.core.content.ContextCompat
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils
import kotlinx.coroutines.launch

class AskQuestionClickListener(val activity: AskQuestionActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(p0: View) {
        when (mode) {
            0 -> { // close
                activity.finish()
            }
            else -> {
                // A StringBuffer lets trailing characters be removed and the question mark
                // appended in place, on text already trimmed of outer whitespace.
                val content = StringBuffer(activity.findViewById<QuickSandFontEditText>(R.id.mContentEt).text.toString().trim())

                when {
                    content.isBlank() -> ToastUtil.showToast(activity.getString(R.string.input_must_not_empty), false)
                    content.length > 200 -> ToastUtil.showToast(if (isChinese()) {
                        "提问字数不能多于200字"
                    } else {
                        "The length of the question must not exceed 200 characters"
                    }, false)
                    else -> {
                        if (!content.contains("?") && !content.contains("？")) {
                            // strip trailing spaces and symbols before appending the question mark
                            try {
                                // Text made only of symbols is emptied by this loop, so last()
                                // throws on the empty buffer; the catch turns that into the
                                // invalid-text toast and stops without submitting.
                                while (content.last() == ' ' || content.last() in TextSegmentUtils.symbolChars) {
                                    content.replace(content.length - 1, content.length, "")
                                }
                            } catch (ignore: Throwable) {
                                ToastUtil.showToast(if (isChinese()) {
                                    "文本非法，请您检查后重新输入"
                                } else {
                                    "The text is illegal, please check and fix it"
                                }, false)
                                return
                            }

                            content.append('?')
                        }

                        when {
                            // The length check runs after "?" may have been appended, so a
                            // 9-character question without a mark becomes 10 characters and
                            // passes.
                            content.length < 10 -> ToastUtil.showToast(if (isChinese()) {
                                "提问字数不能少于10字"
                            } else {
                                "The length of the question must not be less than 10 characters"
                            }, false)
                            else -> {
                                activity.launch {
                                    activity.submitQuestionCoroutine(content)
                                }
                                // The button stays disabled after launching, so further taps do
                                // nothing until the text changes.
                                activity.findViewById<QuickSandFontTextView>(R.id.mSendBtn).let {
                                    it.setTextColor(ContextCompat.getColor(activity, R.color.gray_bf))
                                    it.isEnabled = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
