/*
 * Asks StudyController to put one exam entry at the top of the study board, keyed by "exam" and
 * the entry's tag as text. When the controller calls back, the loading dialog is closed and the
 * fragment reloads its exam list.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.util.dialog.DialogUtil

class ExamMoveToFrontAction(private val info: ExamTypeEntity, private val fragment: ExamFragment) {
    suspend operator fun invoke() {
        StudyController.instance.topStudyBoard(
            "exam",
            info.tag.toString(),
            ExamMoveToFrontCallback(fragment)
        )
    }

    class ExamMoveToFrontCallback(private val f: ExamFragment) : (List<*>) -> Unit {
        /**
         * The list from the controller is ignored; the fragment fetches its list again instead.
         */
        override fun invoke(list: List<*>) {
            DialogUtil.dismissLoading()
            with(ExamFragment) { f.reloadExamList() }
        }
    }
}
