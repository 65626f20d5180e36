/*
 * Acts on the option picked in an exam row's chooser dialog. Move to front and remove show a
 * loading dialog, then run their suspend action in the fragment's coroutine scope. Each action's
 * controller callback closes that dialog and reloads the list. Mark completed calls the fragment's
 * addExam with the row's tag and true, with no loading dialog.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

class ExamManageOptionsCallback(private val fragment: ExamFragment, private val info: ExamTypeEntity) : (Int, String) -> Unit {
    override fun invoke(index: Int, text: String) {
        // The index follows the option order built in AddedExamItemListener: move to front, mark
        // completed, remove. Other values do nothing.
        when(index) {
            0 -> {
                // The loading dialog opens before the coroutine starts and is closed only in
                // ExamMoveToFrontCallback.
                DialogUtil.showLoading(fragment.requireActivity())
                fragment.launch {
                    ExamMoveToFrontAction(info, fragment).invoke()
                }
            }

            1 -> {
                ExamFragment.run { fragment.addExam(info.tag, true) }
            }

            2 -> {
                DialogUtil.showLoading(fragment.requireActivity())
                fragment.launch {
                    ExamRemoveAction(info, fragment).invoke()
                }
            }
        }
    }
}
