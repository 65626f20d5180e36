/*
 * Makes a group of check boxes act as single-choice. Checking a box stores its text as the
 * adapter's selectedAnswer and unchecks every other box in adapter.checkBoxes. Unchecking clears
 * the answer only if it still holds this box's text. Either way, a QuestionChoiceSelectedEvent is
 * posted.
 */
package com.mobile.shannon.pax.study.examination.multiplechoice

import android.widget.CompoundButton
import com.mobile.shannon.pax.entity.exam.QuestionChoiceSelectedEvent
import com.mobile.shannon.pax.widget.RoundCheckBox
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import org.greenrobot.eventbus.EventBus

class MultipleChoiceCheckedListener(val adapter: MultipleChoiceItemAdapter, val textView: GetWordTextView, val checkBox: RoundCheckBox) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            adapter.selectedAnswer = textView.text.toString()
            adapter.checkBoxes.forEach { checkBox1 ->
                if (checkBox1 != checkBox)
                    checkBox1.isChecked = false
            }
        } else {
            // Compares text so that unchecking a box other than the selected one leaves
            // selectedAnswer unchanged.
            if (adapter.selectedAnswer == textView.text.toString()) {
                adapter.selectedAnswer = null
            }
        }
        EventBus.getDefault().post(QuestionChoiceSelectedEvent())
    }
}
