/*
 * Flips an exam's completed flag, updates the button label and the optional list callback at once,
 * then sends the new state to the study controller in a coroutine on the activity's scope.
 */
package com.mobile.shannon.pax.study

import android.widget.TextView
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamInfo
import kotlinx.coroutines.launch

class ExamCompletionToggle(
    val item: ExamInfo,
    val ctv: TextView,
    val activity: PaxBaseActivity,
    val listNotify: ((String) -> Unit)?,
) {
    fun toggle() {
        val item = item
        // Changed before the request, so label and callback show the new state without waiting for
        // it.
        item.isCompleted = !item.isCompleted
        ctv.text = if (item.isCompleted) activity.getString(R.string.unmark) else activity.getString(R.string.mark_completed)
        // The callback gets "add_tag" when the exam becomes completed and "cancel_tag" when it is
        // unmarked.
        if (listNotify != null) {
            if (item.isCompleted) {
                listNotify.invoke("add_tag")
            } else {
                listNotify.invoke("cancel_tag")
            }
        }

        activity.launch {
            StudyController.setExamCompleted(item.id, item.tag, item.isCompleted, null)
        }
    }
}
