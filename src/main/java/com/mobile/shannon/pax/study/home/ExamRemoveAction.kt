/*
 * Deletes one exam entry from the study board through StudyController, keyed by "exam" and the
 * entry's tag as text. Its callback closes the loading dialog opened by ExamManageOptionsCallback
 * and reloads the fragment's exam list, ignoring the list it receives.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.util.dialog.DialogUtil

class ExamRemoveAction(private val info: ExamTypeEntity, private val fragment: ExamFragment) {

    suspend operator fun invoke() {
        StudyController.instance.deleteStudyBoardItem("exam", info.tag.toString(), ExamRemoveCallback(fragment))
    }

    class ExamRemoveCallback(private val f: ExamFragment) : (List<*>) -> Unit {
        override fun invoke(list: List<*>) {
            DialogUtil.dismissLoading()
            with(ExamFragment) { f.reloadExamList() }
        }
    }
}
